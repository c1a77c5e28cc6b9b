/*
 * Models a cutoff time given as optional year, month, day, hour, minute and second fields in a
 * named time zone, and tests whether a moment falls on the passing side of it. Instances come from
 * a JSON object, explicit values, another instance, or a Parcel. Static helpers build a list from
 * JSON and join uuids into a comma-separated string. The type flag chooses whether the time before
 * or the time after the cutoff passes.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivationRestriction implements Parcelable {
    @SuppressWarnings("unused")
    private static final String TAG = "ActivationRestriction";

    public static final Creator<ActivationRestriction> CREATOR = new Creator<ActivationRestriction>() {
        @Override
        public ActivationRestriction createFromParcel(Parcel in) {
            return new ActivationRestriction(in);
        }

        @Override
        public ActivationRestriction[] newArray(int size) {
            return new ActivationRestriction[size];
        }
    };

    private String uuid;
    private boolean type;

    /**
     * Each cutoff field is -1 when unset; month is 1-based (1 = January) and is converted to
     * Calendar's 0-based month in passedRestriction.
     */
    private int cutoff_year;
    private int cutoff_month;
    private int cutoff_day;
    private int cutoff_hour;
    private int cutoff_minute;
    private int cutoff_second;

    private TimeZone cutoff_timezone;

    /**
     * uuid, type and cutoff_timezone are required, and JSONException is thrown when one is absent;
     * the six cutoff fields default to -1. An unknown zone ID yields GMT from
     * TimeZone.getTimeZone.
     */
    protected ActivationRestriction(final JSONObject jsonObject) throws JSONException, IOException {
        uuid = jsonObject.getString("uuid");
        type = jsonObject.getBoolean("type");

        cutoff_year = jsonObject.optInt("cutoff_year", -1);
        cutoff_month = jsonObject.optInt("cutoff_month", -1);
        cutoff_day = jsonObject.optInt("cutoff_day", -1);

        cutoff_hour = jsonObject.optInt("cutoff_hour", -1);
        cutoff_minute = jsonObject.optInt("cutoff_minute", -1);
        cutoff_second = jsonObject.optInt("cutoff_second", -1);

        cutoff_timezone = TimeZone.getTimeZone(jsonObject.getString("cutoff_timezone"));
    }

    public ActivationRestriction(final String uuid,
                                 final boolean type,
                                 final int cutoffYear,
                                 final int cutoffMonth,
                                 final int cutoffDay,
                                 final int cutoffHour,
                                 final int cutoffMinute,
                                 final int cutoffSecond,
                                 final TimeZone cutoffTimeZone) {
        this.uuid = uuid;
        this.type = type;
        this.cutoff_year = cutoffYear;
        this.cutoff_month = cutoffMonth;
        this.cutoff_day = cutoffDay;
        this.cutoff_hour = cutoffHour;
        this.cutoff_minute = cutoffMinute;
        this.cutoff_second = cutoffSecond;
        this.cutoff_timezone = cutoffTimeZone;
    }

    public ActivationRestriction(final ActivationRestriction copyThis) {
        uuid = copyThis.getUuid();
        type = copyThis.getType();

        cutoff_year = copyThis.getCutoffYear();
        cutoff_month = copyThis.getCutoffMonth();
        cutoff_day = copyThis.getCutoffDay();
        cutoff_hour = copyThis.getCutoffHour();
        cutoff_minute = copyThis.getCutoffMinute();
        cutoff_second = copyThis.getCutoffSecond();

        // The zone is cloned so later changes to the source's TimeZone object do not reach this
        // copy.
        cutoff_timezone = (TimeZone) copyThis.getCutoffTimezone().clone();
    }

    public final String getUuid() { return uuid; }

    public final boolean getType() {
        return type;
    }

    public final int getCutoffYear() {
        return cutoff_year;
    }

    public final int getCutoffMonth() {
        return cutoff_month;
    }

    public final int getCutoffDay() {
        return cutoff_day;
    }

    public final int getCutoffHour() {
        return cutoff_hour;
    }

    public final int getCutoffMinute() {
        return cutoff_minute;
    }

    public final int getCutoffSecond() {
        return cutoff_second;
    }

    public final TimeZone getCutoffTimezone() {
        return cutoff_timezone;
    }

    public final boolean passedRestriction(final Calendar checkMeAgainst) {
        // The clone keeps the caller's zone, so the millis are set again after switching to
        // cutoff_timezone; the fields then describe the same instant in the cutoff zone.
        final Calendar now = (Calendar) checkMeAgainst.clone();
        now.setTimeZone(cutoff_timezone);
        now.setTimeInMillis(checkMeAgainst.getTimeInMillis());

        // Once any larger unit is set, each smaller unset unit is reset to its minimum instead of
        // keeping the current value. With only cutoff_hour = 17 and a check time of 14:30:10 in
        // the cutoff zone, now becomes 17:00:00 that day. With only cutoff_day = 5, it becomes
        // 00:00:00 on day 5 of the current month and year.
        boolean setDay = false;

        if (cutoff_year > -1) {
            now.set(Calendar.YEAR, cutoff_year);
            setDay = true;
        }

        if (cutoff_month > -1) {
            now.set(Calendar.MONTH, cutoff_month - 1);
            setDay = true;
        } else if (setDay) {
            now.set(Calendar.MONTH, 0);
        }

        if (cutoff_day > -1) {
            now.set(Calendar.DAY_OF_MONTH, cutoff_day);
            setDay = true;
        } else if (setDay) {
            now.set(Calendar.DAY_OF_MONTH, 1);
        }

        if (cutoff_hour > -1) {
            now.set(Calendar.HOUR_OF_DAY, cutoff_hour);
            setDay = true;
        } else if (setDay) {
            now.set(Calendar.HOUR_OF_DAY, 0);
        }

        if (cutoff_minute > -1) {
            now.set(Calendar.MINUTE, cutoff_minute);
            setDay = true;
        } else if (setDay) {
            now.set(Calendar.MINUTE, 0);
        }

        if (cutoff_second > -1) {
            now.set(Calendar.SECOND, cutoff_second);
        } else if (setDay) {
            now.set(Calendar.SECOND, 0);
        }

        // With type true the check passes while the moment is before the cutoff, and with false
        // only after it. If every field is -1, now equals the checked instant and both comparisons
        // return false.
        if (type) {
            return now.getTime().after(checkMeAgainst.getTime());
        }

        return now.getTime().before(checkMeAgainst.getTime());
    }

    protected static ArrayList<ActivationRestriction> createListFromJson(final JsonResponse jsonResponse) throws JSONException, IOException {
        return createListFromJson(jsonResponse.getData().getJSONArray("activationrestrictions"));
    }

    /**
     * One malformed element aborts the whole call with JSONException; an empty array yields an
     * empty list.
     */
    protected static ArrayList<ActivationRestriction> createListFromJson(final JSONArray jsonArray) throws JSONException, IOException {
        final ArrayList<ActivationRestriction> arrayList = new ArrayList<>();
        JSONObject jsonObject = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.getJSONObject(i);

            arrayList.add(new ActivationRestriction(jsonObject));
        }

        return arrayList;
    }

    /**
     * Joins uuids with commas and no trailing separator, e.g. [a, b] gives "a,b"; an empty list
     * returns "".
     */
    protected static final String getUuidCsvFromArray(final ArrayList<ActivationRestriction> arrayList) {
        String uuids = "";
        for (ActivationRestriction activationRestriction : arrayList) {
            if (uuids.length() > 0) {
                uuids += ",";
            }

            uuids += activationRestriction.getUuid();
        }

        return uuids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the Parcel constructor's read order exactly; type is stored as 1
        // or 0 and the zone as its ID.
        out.writeString(uuid);
        out.writeInt((type) ? 1 : 0);

        out.writeInt(cutoff_year);
        out.writeInt(cutoff_month);
        out.writeInt(cutoff_day);
        out.writeInt(cutoff_hour);
        out.writeInt(cutoff_minute);
        out.writeInt(cutoff_second);

        out.writeString(cutoff_timezone.getID());


    }

    private ActivationRestriction(Parcel in) {
        uuid = in.readString();
        type = in.readInt() == 1;

        cutoff_year = in.readInt();
        cutoff_month = in.readInt();
        cutoff_day = in.readInt();
        cutoff_hour = in.readInt();
        cutoff_minute = in.readInt();
        cutoff_second = in.readInt();

        cutoff_timezone = TimeZone.getTimeZone(in.readString());
    }
}
