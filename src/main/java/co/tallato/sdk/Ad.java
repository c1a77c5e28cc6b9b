/*
 * Holds one ad parsed from API JSON: its type, a display time in milliseconds, uuid, content, and
 * active start and end dates. It moves between Android components as a Parcelable.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Ad implements Parcelable {

    private static final String TAG = "Ad";

    private String type;
    private int milliseconds;
    private String uuid;
    private String content;
    private Calendar active_start;
    private Calendar active_end;

    /**
     * Every key is required, so a missing one throws JSONException; the two dates are parsed from
     * strings by ApiUtility.getCalendarFromS.
     */
    protected Ad(JSONObject ob) throws JSONException {
        this.type = ob.getString("type");
        this.milliseconds = ob.getInt("milliseconds");
        this.uuid = ob.getString("uuid");
        this.content = ob.getString("content");
        this.active_start = ApiUtility.getCalendarFromS(ob.getString("active_start"));
        this.active_end = ApiUtility.getCalendarFromS(ob.getString("active_end"));
    }

    /*
     * GETTERS
     */

    public String getType() {
        return this.type;
    }

    public int getMilliseconds() {
        return this.milliseconds;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getContent() {
        return this.content;
    }

    public Calendar getActive_start() {
        return this.active_start;
    }

    public Calendar getActive_end() {
        return this.active_end;
    }

    /**
     * Android uses CREATOR to rebuild an Ad from a parcel through the private Parcel constructor.
     */
    public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Dates are written as strings through ApiUtility.getSFromCalendar and read back with
     * getCalendarFromS. The write order here must match the reads in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeInt(this.milliseconds);
        dest.writeString(this.uuid);
        dest.writeString(this.content);
        dest.writeString(ApiUtility.getSFromCalendar(this.active_start));
        dest.writeString(ApiUtility.getSFromCalendar(this.active_end));
    }

    private Ad(Parcel in) {
        this.type = in.readString();
        this.milliseconds = in.readInt();
        this.uuid = in.readString();
        this.content = in.readString();
        this.active_start = ApiUtility.getCalendarFromS(in.readString());
        this.active_end = ApiUtility.getCalendarFromS(in.readString());
    }

}
