/*
 * Holds one recorded use of a pass: its uuid, the time it was used and its expiration. Instances
 * are parsed from server JSON, built from values, or carried through an Android Parcel, with both
 * Calendars travelling as strings through ApiUtility.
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

final class PassUse implements Parcelable {

	private static final String TAG = "PassUse";
	
	private String uuid;
	private Calendar time_used;
	private Calendar expiration;
	
	/**
	 * All three keys are required, since org.json's getString throws JSONException when one is
	 * missing.
	 */
	protected PassUse(JSONObject object) throws JSONException, IOException
	{
		this.uuid = object.getString("uuid");
		this.time_used = ApiUtility.getCalendarFromS(object.getString("time_used"));
		this.expiration = ApiUtility.getCalendarFromS(object.getString("expiration"));
	}
	
	public PassUse(String uuid, Calendar timeUsed, Calendar exp)
	{
		this.uuid = uuid;
		this.time_used = timeUsed;
		this.expiration = exp;
	}
	
	public final String getUuid() { return this.uuid; }
	public final Calendar getTimeUsed() { return this.time_used; }
	public final Calendar getExpiration() { return this.expiration; }
	
	protected static ArrayList<PassUse> createListFromJson(JsonResponse response) throws JSONException, IOException
	{
		// getJSONArray throws on a missing pass_uses key rather than returning null, so the null
		// check in the overload below is never reached from here.
		return createListFromJson(response.getData().getJSONArray("pass_uses"));
	}
	
	protected static ArrayList<PassUse> createListFromJson(JSONArray passUses) throws JSONException, IOException
	{
		// A null array gives an empty list instead of an exception.
		if (passUses == null) { return new ArrayList<PassUse>(); }
		
		ArrayList<PassUse> list = new ArrayList<PassUse>();
		
		for (int a = 0; a < passUses.length(); a++)
		{
			JSONObject object = passUses.getJSONObject(a);
			list.add(new PassUse(object));
		}
		
		return list;
	}
	
	/**
	 * Comma-joins uuids in list order: uses u1 and u2 give "u1,u2", and an empty list gives an
	 * empty string.
	 */
	protected static String getUuidCsvFromArray(ArrayList<PassUse> list)
	{
		String ret = "";
		
		for (PassUse pu : list)
		{
			ret += ret.length() == 0 ? "" : ",";
			ret += pu.getUuid();
		}
		
		return ret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.uuid);
		parcel.writeString(ApiUtility.getSFromCalendar(this.time_used));
		parcel.writeString(ApiUtility.getSFromCalendar(this.expiration));
	}
	
	public static final Parcelable.Creator<PassUse> CREATOR = new Parcelable.Creator<PassUse>() {

		@Override
		public PassUse createFromParcel(Parcel parcel) {
			return new PassUse(parcel);
		}

		@Override
		public PassUse[] newArray(int size) {
			return new PassUse[size];
		}
		
	};
	
	/**
	 * Reads in the same order writeToParcel writes: uuid, then time used, then expiration.
	 */
	private PassUse(Parcel parcel)
	{
		this.uuid = parcel.readString();
		this.time_used = ApiUtility.getCalendarFromS(parcel.readString());
		this.expiration = ApiUtility.getCalendarFromS(parcel.readString());
	}
}
