package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user record built either from an API JSON object or from a Parcel. The Parcel write and read
 * orders must match field for field.
 */
public class User implements Parcelable {

    private static final String TAG = User.class.getSimpleName();

    private String uuid;
    private String username;
    private String email;
    private String full_name;
    private Calendar last_login_time;
    private String mobile;
    private int total_logins;
    private TimeZone timezone;
    private String url;
    private String class_type;
    private String status;
    private String type;
    private Calendar time_created;
    private Calendar time_modified;

    /**
     * Constructor
     *
     * @param object the jsonObject describing this user
     * @throws JSONException when a required variable is missing from JSONObject response.
     */
    protected User(JSONObject object) throws JSONException, IOException {
        // Every key is required. A missing key makes getString or getInt throw JSONException, and
        // no User is created.
        uuid = object.getString("uuid");
        username = object.getString("username");
        email = object.getString("email");
        full_name = object.getString("full_name");
        last_login_time = ApiUtility.getCalendarFromS(object.getString("last_login_time"));
        mobile = object.getString("mobile");
        total_logins = object.getInt("total_logins");
        // An unrecognised zone ID gives GMT rather than an error.
        timezone = TimeZone.getTimeZone(object.getString("timezone"));
        url = object.getString("url");
        class_type = object.getString("class_type");
        status = object.getString("status");
        type = object.getString("type");
        time_created = ApiUtility.getCalendarFromS(object.getString("time_created"));
        time_modified = ApiUtility.getCalendarFromS(object.getString("time_modified"));
    }

    public User(String uuid, String username, String email, String full_name,
                Calendar last_login_time, String mobile, int total_logins,
                TimeZone timezone, String url, String class_type, String status,
                String type, Calendar time_created, Calendar time_modified) {
        this.uuid = uuid;
        this.username = username;
        this.email = email;
        this.full_name = full_name;
        this.last_login_time = last_login_time;
        this.mobile = mobile;
        this.total_logins = total_logins;
        this.timezone = timezone;
        this.url = url;
        this.class_type = class_type;
        this.status = status;
        this.type = type;
        this.time_created = time_created;
        this.time_modified = time_modified;
    }

    /**
     * Get the unique identifier
     *
     * @return uuid
     */
    public final String getUuid() {
        return uuid;
    }

    /**
     * Get the username
     *
     * @return username
     */
    public final String getUsername() {
        return username;
    }

    /**
     * Get the user's e-mail address
     *
     * @return email
     */
    public final String getEmail() {
        return email;
    }

    /**
     * Get the full name of the user
     *
     * @return full_name
     */
    public final String getFullName() {
        return full_name;
    }

    /**
     * Get the last time the user logged in
     *
     * @return Calendar last_login_time
     */
    public final Calendar getLastLoginTime() {
        return last_login_time;
    }

    /**
     * Get the user's phone number
     *
     * @return mobile
     */
    public final String getMobile() {
        return mobile;
    }

    /**
     * Get the total number of times this user has logged in
     *
     * @return total_logins
     */
    public final int getTotalLogins() {
        return total_logins;
    }

    /**
     * Get the user's timezone
     *
     * @return timezone
     */
    public final TimeZone getTimezone() {
        return timezone;
    }

    /**
     * Get a URL for this user object
     *
     * @return url
     */
    public final String getUrl() {
        return url;
    }

    /**
     * Get the class of the user
     *
     * @return class_type
     */
    public final String getClassType() {
        return class_type;
    }

    /**
     * Get the status of the user object
     *
     * @return status
     */
    public final String getStatus() {
        return status;
    }

    /**
     * Get the type of user this class represents
     *
     * @return type
     */
    public final String getType() {
        return type;
    }

    /**
     * Get the time this user was created
     *
     * @return Calendar time_created
     */
    public final Calendar getTimeCreated() {
        return time_created;
    }

    /**
     * Get the last time this user object was modified
     *
     * @return Calendar time_modified
     */
    public final Calendar getTimeModified() {
        return time_modified;
    }

    /**
     * Create a list of user objects from a JsonResponse object
     *
     * @param response from which to get a list of Users
     * @return a list of User objects
     * @throws JSONException when a required variable is missing from JSONObject response.
     */
    protected static ArrayList<User> createListFromJson(JsonResponse response) throws JSONException, IOException {
        // The response data must hold a "users" array, otherwise JSONException is thrown.
        return createListFromJson(response.getData().getJSONArray("users"));
    }

    /**
     * Create a list of user objects from a JSONArray
     *
     * @param array from which to get a list of Users
     * @return a list of User objects
     * @throws JSONException when a required variable is missing from JSONArray array.
     */
    protected static ArrayList<User> createListFromJson(JSONArray array) throws JSONException, IOException {
        ArrayList<User> list = new ArrayList<>();
        // An empty array yields an empty list. One invalid entry throws and discards the whole
        // list.
        for (int i = 0; i < array.length(); i++) {
            list.add(new User(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * @return 0
     */
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * @param out parcel to which to write this object
     * @param flags unused
     */
    public void writeToParcel(Parcel out, int flags) {
        // Calendars are written as strings through ApiUtility and the time zone as its ID.
        // timezone must be non-null because getID is called on it. This order is the one the
        // Parcel constructor reads back.
        out.writeString(uuid);
        out.writeString(username);
        out.writeString(email);
        out.writeString(full_name);
        out.writeString(ApiUtility.getSFromCalendar(last_login_time));
        out.writeString(mobile);
        out.writeInt(total_logins);
        out.writeString(timezone.getID());
        out.writeString(url);
        out.writeString(class_type);
        out.writeString(status);
        out.writeString(type);
        out.writeString(ApiUtility.getSFromCalendar(time_created));
        out.writeString(ApiUtility.getSFromCalendar(time_modified));
    }

    /**
     * Used by Parcelable to create User object from Parcel.
     */
    public static final Parcelable.Creator<User> CREATOR
            = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        // The array elements start as null, as Parcelable.Creator expects.
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Parcelable constructor. Reconstructs object from parcel.
     *
     * @param in parcel from which the parcelable should be reconstructed
     */
    private User(Parcel in) {
        // Fields must be read in exactly the order writeToParcel wrote them. A mismatch shifts
        // every later field.
        uuid = in.readString();
        username = in.readString();
        email = in.readString();
        full_name = in.readString();
        last_login_time = ApiUtility.getCalendarFromS(in.readString());
        mobile = in.readString();
        total_logins = in.readInt();
        // The same GMT fallback applies here as in the JSON constructor.
        timezone = TimeZone.getTimeZone(in.readString());
        url = in.readString();
        class_type = in.readString();
        status = in.readString();
        type = in.readString();
        time_created = ApiUtility.getCalendarFromS(in.readString());
        time_modified = ApiUtility.getCalendarFromS(in.readString());
    }
}
