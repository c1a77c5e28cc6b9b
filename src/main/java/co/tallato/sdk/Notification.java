/*
 * Holds one notification parsed from the API, with the read flag starting false. The notification
 * can be sent through a Parcel and rebuilt, and StartDateComparator sorts notifications by start
 * date. The JSON constructor, the Parcel constructor and writeToParcel all funnel into the full
 * constructor, whose argument order the Parcel format follows.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;

import java.util.Calendar;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notification of GET notifications: {"id","title","body","teaser","link","type","client_id",
 * "user_uuid","start_date","end_date","time_created","time_modified","show_in_tiles"}. "read" is
 * kept on the device only (NotificationsDatabaseManager).
 */
public class Notification implements Parcelable {
    private String id;
    private String body;
    private String title;
    private Calendar end_date;
    private String user_uuid;
    private Calendar time_created;
    private String teaser;
    private String link;
    private Calendar time_modified;
    private String client_id;
    private String type;
    private Calendar start_date;
    private boolean read;
    private boolean show_in_tiles;

    /**
     * id, body, title and start_date are required, and getString throws JSONException when any is
     * missing. The other keys are optional and become null, show_in_tiles defaults to false, and
     * read is always false here.
     */
    public Notification(JSONObject json) throws JSONException {
        this(json.getString("id"), json.getString("body"), json.getString("title"),
                ApiUtility.getCalendarFromS(json.optString("end_date", null)), json.optString("user_uuid", null),
                ApiUtility.getCalendarFromS(json.optString("time_created", null)), json.optString("teaser", null),
                json.optString("link", null), ApiUtility.getCalendarFromS(json.optString("time_modified", null)),
                json.optString("client_id", null), json.optString("type", null),
                ApiUtility.getCalendarFromS(json.getString("start_date")), false, json.optBoolean("show_in_tiles"));
    }

    /**
     * The parameter order is the same order that writeToParcel uses.
     */
    public Notification(String id, String body, String title, Calendar end_date, String user_uuid, Calendar time_created,
                        String teaser, String link, Calendar time_modified, String client_id, String type,
                        Calendar start_date, boolean read, boolean showInTiles) {
        this.id = id;
        this.body = body;
        this.title = title;
        this.end_date = end_date;
        this.user_uuid = user_uuid;
        this.time_created = time_created;
        this.teaser = teaser;
        this.link = link;
        this.time_modified = time_modified;
        this.client_id = client_id;
        this.type = type;
        this.start_date = start_date;
        this.read = read;
        this.show_in_tiles = showInTiles;
    }

    /**
     * Reading works in one expression because Java evaluates arguments left to right, so every
     * read lines up with the write at the same position in writeToParcel.
     */
    private Notification(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), readCalendar(in), in.readString(), readCalendar(in),
                in.readString(), in.readString(), readCalendar(in), in.readString(), in.readString(), readCalendar(in),
                in.readInt() == 1, in.readInt() == 1);
    }

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public Calendar getEnd_date() {
        return end_date;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public Calendar getTime_created() {
        return time_created;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getLink() {
        return link;
    }

    public Calendar getTime_modified() {
        return time_modified;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getType() {
        return type;
    }

    public Calendar getStart_date() {
        return start_date;
    }

    public boolean getRead() {
        return read;
    }

    public boolean getShowInTiles() {
        return show_in_tiles;
    }

    /** Oldest start date first; a missing start date counts as oldest. */
    public static class StartDateComparator implements Comparator<Notification> {
        @Override
        public int compare(Notification a, Notification b) {
            // A missing date maps to Long.MIN_VALUE so that it sorts first.
            long first = a.start_date == null ? Long.MIN_VALUE : a.start_date.getTimeInMillis();
            long second = b.start_date == null ? Long.MIN_VALUE : b.start_date.getTimeInMillis();
            // Compares directly rather than subtracting, because MIN_VALUE minus a positive time
            // overflows. For a with no date and b at 1000, first < second, so the result is -1.
            return first < second ? -1 : (first == second ? 0 : 1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the Parcel constructor exactly; a change to one needs the
        // same change to the other.
        out.writeString(id);
        out.writeString(body);
        out.writeString(title);
        writeCalendar(out, end_date);
        out.writeString(user_uuid);
        writeCalendar(out, time_created);
        out.writeString(teaser);
        out.writeString(link);
        writeCalendar(out, time_modified);
        out.writeString(client_id);
        out.writeString(type);
        writeCalendar(out, start_date);
        // Booleans are written as 1 or 0 and read back as true only for 1.
        out.writeInt(read ? 1 : 0);
        out.writeInt(show_in_tiles ? 1 : 0);
    }

    private static void writeCalendar(Parcel out, Calendar calendar) {
        // Calendars travel as strings made by ApiUtility and are read back with getCalendarFromS.
        out.writeString(ApiUtility.getSFromCalendar(calendar));
    }

    private static Calendar readCalendar(Parcel in) {
        return ApiUtility.getCalendarFromS(in.readString());
    }

    /**
     * Required by Parcelable to rebuild notifications from a Parcel.
     */
    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
