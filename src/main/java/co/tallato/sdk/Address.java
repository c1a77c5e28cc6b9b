/*
 * Holds one address record and moves it between three forms: API JSON, the public field-by-field
 * constructor and an Android Parcel. The JSON constructor and createListFromJson read server data.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order, since
 * a Parcel is read back strictly in sequence. Timestamps are kept as Calendar objects and become
 * strings only on the way into a Parcel.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Address will contain information about an address. */
public class Address implements Parcelable {

  private static final String TAG = "Address";

  private String uuid;
  private String status;
  private String user_uuid;
  private String nickname;

  /** First address field. */
  private String address_1;
  /** Second address field. */
  private String address_2;

  private String street_number;
  private String street;
  private String unit;

  private String city;
  /** State, Province, or District. */
  private String territory;
  /** Postal code or ZIP code. */
  private String postal_code;
  private String country;

  private String phone;
  private String fax;
  private String email;

  private String url;
  /**
   * NaN when the JSON has no usable number here, since optDouble is used.
   */
  private double lat;
  private double lon;

  private Calendar time_created;
  private Calendar time_modified;

  /**
   * Every string key and both time keys are required; a missing one throws JSONException and no
   * Address is built. Only lat and lon may be absent.
   */
  protected Address(JSONObject rawData) throws JSONException, IOException {
    uuid = rawData.getString("uuid");
    status = rawData.getString("status");
    user_uuid = rawData.getString("user_uuid");
    nickname = rawData.getString("nickname");
    address_1 = rawData.getString("address_1");
    address_2 = rawData.getString("address_2");
    street_number = rawData.getString("street_number");
    street = rawData.getString("street");
    unit = rawData.getString("unit");
    city = rawData.getString("city");
    territory = rawData.getString("territory");
    postal_code = rawData.getString("postal_code");
    country = rawData.getString("country");
    phone = rawData.getString("phone");
    fax = rawData.getString("fax");
    email = rawData.getString("email");
    url = rawData.getString("url");

    lat = rawData.optDouble("lat");
    lon = rawData.optDouble("lon");

    // Timestamp strings become Calendar through ApiUtility; its inverse, getSFromCalendar, is used
    // when parceling.
    time_created = ApiUtility.getCalendarFromS(rawData.getString("time_created"));
    time_modified = ApiUtility.getCalendarFromS(rawData.getString("time_modified"));
  }

  /**
   * Stores every argument as given, without checks; null Calendars and NaN coordinates are
   * accepted.
   */
  public Address(
      String uuid,
      String status,
      String user_uuid,
      String nickname,
      String address_1,
      String address_2,
      String street_number,
      String street,
      String unit,
      String city,
      String territory,
      String postal_code,
      String country,
      String phone,
      String fax,
      String email,
      String url,
      double lat,
      double lon,
      Calendar time_created,
      Calendar time_modified) {
    this.uuid = uuid;
    this.status = status;
    this.user_uuid = user_uuid;
    this.nickname = nickname;
    this.address_1 = address_1;
    this.address_2 = address_2;
    this.street_number = street_number;
    this.street = street;
    this.unit = unit;
    this.city = city;
    this.territory = territory;
    this.postal_code = postal_code;
    this.country = country;
    this.phone = phone;
    this.fax = fax;
    this.email = email;
    this.url = url;
    this.lat = lat;
    this.lon = lon;
    this.time_created = time_created;
    this.time_modified = time_modified;
  }

  // Getters
  public final String getUuid() {
    // Read by AddCardRequest's saved-address constructor, which sends it as address_uuid.
    return uuid;
  }

  public final String getStatus() {
    return status;
  }

  public final String getUserUuid() {
    return user_uuid;
  }

  public final String getNickname() {
    return nickname;
  }

  public final String getAddress1() {
    return address_1;
  }

  public final String getAddress2() {
    return address_2;
  }

  public final String getStreetNumber() {
    return street_number;
  }

  public final String getStreet() {
    return street;
  }

  public final String getUnit() {
    return unit;
  }

  public final String getCity() {
    return city;
  }
  /** State, Province, or District. */
  public final String getTerritory() {
    return territory;
  }
  /** Postal code or ZIP code. */
  public final String getPostalCode() {
    return postal_code;
  }

  public final String getCountry() {
    return country;
  }

  public final String getPhone() {
    return phone;
  }

  public final String getFax() {
    return fax;
  }

  public final String getEmail() {
    return email;
  }

  public final String getUrl() {
    return url;
  }

  public final double getLat() {
    return lat;
  }

  public final double getLon() {
    return lon;
  }

  public final Calendar getTimeCreated() {
    return time_created;
  }

  public final Calendar getTimeModified() {
    return time_modified;
  }

  protected static ArrayList<Address> createListFromJson(JsonResponse response)
      throws JSONException, IOException {
    // Expects the addresses array inside the response's data object; a missing key throws
    // JSONException.
    return createListFromJson(response.getData().getJSONArray("addresses"));
  }

  protected static ArrayList<Address> createListFromJson(JSONArray jsonArray)
      throws JSONException, IOException {
    // Builds one Address per array element, in order. An empty array gives an empty list, and one
    // bad element aborts the whole list by throwing.
    ArrayList<Address> list = new ArrayList<Address>();
    for (int i = 0; i < jsonArray.length(); i++) {
      list.add(new Address(jsonArray.getJSONObject(i)));
    }
    return list;
  }

  @Override
  public int describeContents() {
    // 0 because no file descriptors are written.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // This order is the wire format: the Parcel constructor must read the same 21 values in the
    // same order, or every later field shifts.
    out.writeString(uuid);
    out.writeString(status);
    out.writeString(user_uuid);
    out.writeString(nickname);
    out.writeString(address_1);
    out.writeString(address_2);
    out.writeString(street_number);
    out.writeString(street);
    out.writeString(unit);
    out.writeString(city);
    out.writeString(territory);
    out.writeString(postal_code);
    out.writeString(country);
    out.writeString(phone);
    out.writeString(fax);
    out.writeString(email);
    out.writeString(url);
    out.writeDouble(lat);
    out.writeDouble(lon);
    // Calendars are written as strings and rebuilt by getCalendarFromS on the reading side.
    out.writeString(ApiUtility.getSFromCalendar(time_created));
    out.writeString(ApiUtility.getSFromCalendar(time_modified));
  }

  public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
    public Address createFromParcel(Parcel in) {
      return new Address(in);
    }

    public Address[] newArray(int size) {
      return new Address[size];
    }
  };

  // private constructor for parcelable
  private Address(Parcel in) {
    // Mirrors writeToParcel exactly, so a new field must be added at the same position in both.
    uuid = in.readString();
    status = in.readString();
    user_uuid = in.readString();
    nickname = in.readString();
    address_1 = in.readString();
    address_2 = in.readString();
    street_number = in.readString();
    street = in.readString();
    unit = in.readString();
    city = in.readString();
    territory = in.readString();
    postal_code = in.readString();
    country = in.readString();
    phone = in.readString();
    fax = in.readString();
    email = in.readString();
    url = in.readString();
    lat = in.readDouble();
    lon = in.readDouble();
    time_created = ApiUtility.getCalendarFromS(in.readString());
    time_modified = ApiUtility.getCalendarFromS(in.readString());
  }
}
