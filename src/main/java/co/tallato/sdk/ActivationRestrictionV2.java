/*
 * Models a time-window activation restriction read from API JSON and decides, for a given
 * Calendar, whether that moment falls outside the window. Each start and stop component is an int,
 * and -1 means unset. passedRestriction works out which bounds are active, and getCutoff turns
 * each active bound into a concrete Calendar in the restriction's own time zone, anchored on the
 * moment being checked. Lists are built from the API response through createListFromJson, and
 * instances move between Android components through the Parcelable methods and CREATOR.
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

public class ActivationRestrictionV2 implements Parcelable {


    /**
     * Identifier read from the required "uuid" key; getUuidCsvFromArray joins these values.
     */
    private String uuid;
    /**
     * Start bound components, each -1 when unset. Month is 1-12 here and is shifted to Calendar's
     * 0-11 only in getCutoff. Day of week is passed straight to Calendar.DAY_OF_WEEK.
     */
    private int start_cutoff_year;
    private int start_cutoff_month;
    private int start_cutoff_day;
    private int start_cutoff_day_of_week;
    private int start_cutoff_hour;
    private int start_cutoff_minute;
    private int start_cutoff_second;
    /**
     * Stop bound components, with the same -1 convention. For this bound, an unset hour, minute or
     * second below a set component is rounded up to 23, 59 or 59.
     */
    private int stop_cutoff_year;
    private int stop_cutoff_month;
    private int stop_cutoff_day;
    private int stop_cutoff_day_of_week;
    private int stop_cutoff_hour;
    private int stop_cutoff_minute;
    private int stop_cutoff_second;
    /**
     * Zone in which cutoffs are built; getCutoff, the copy constructor and writeToParcel all
     * dereference it, so it must not be null.
     */
    private TimeZone cutoff_timezone;
    /**
     * Read, copied and parcelled, but passedRestriction does not consult it.
     */
    private boolean first_activation_only;
    /**
     * Null when the JSON has no usable exceptions array.
     */
    private ArrayList<ActivationRestrictionException> activationRestrictionExceptions;

    protected ActivationRestrictionV2(JSONObject ob) throws JSONException, IOException {
        // Only uuid and cutoff_timezone are required, and a missing one throws JSONException; any
        // missing cutoff component falls back to -1.
        this.uuid = ob.getString("uuid");
        this.start_cutoff_year = ob.optInt("start_cutoff_year", -1);
        this.start_cutoff_month = ob.optInt("start_cutoff_month", -1);
        this.start_cutoff_day = ob.optInt("start_cutoff_day", -1);
        this.start_cutoff_day_of_week = ob.optInt("start_cutoff_day_of_week", -1);
        this.start_cutoff_hour = ob.optInt("start_cutoff_hour", -1);
        this.start_cutoff_minute = ob.optInt("start_cutoff_minute", -1);
        this.start_cutoff_second = ob.optInt("start_cutoff_second", -1);
        this.stop_cutoff_year = ob.optInt("stop_cutoff_year", -1);
        this.stop_cutoff_month = ob.optInt("stop_cutoff_month", -1);
        this.stop_cutoff_day = ob.optInt("stop_cutoff_day", -1);
        this.stop_cutoff_day_of_week = ob.optInt("stop_cutoff_day_of_week", -1);
        this.stop_cutoff_hour = ob.optInt("stop_cutoff_hour", -1);
        this.stop_cutoff_minute = ob.optInt("stop_cutoff_minute", -1);
        this.stop_cutoff_second = ob.optInt("stop_cutoff_second", -1);
        // TimeZone.getTimeZone maps an unrecognised ID to GMT instead of failing, so a bad zone
        // string gives GMT cutoffs.
        this.cutoff_timezone= TimeZone.getTimeZone(ob.getString("cutoff_timezone"));
        this.first_activation_only = ob.optBoolean("first_activation_only", false);
        // A missing or non-array key, or a JSONException while parsing an entry, leaves the list
        // null instead of failing the whole restriction; an IOException still propagates to the
        // caller.
        try {
            JSONArray activationRestrictionExceptionJsonArray = ob.getJSONArray("activation_restriction_exceptions");
            this.activationRestrictionExceptions = ActivationRestrictionException.createListFromJson(activationRestrictionExceptionJsonArray);
        }
        catch (JSONException e){
            this.activationRestrictionExceptions = null;
        }




    }

    /**
     * Stores every argument as given, with no validation; pass -1 for any cutoff component that
     * should stay unset.
     */
    public ActivationRestrictionV2(String uuid, int start_cutoff_year, int start_cutoff_month, int start_cutoff_day, int start_cutoff_day_of_week, int start_cutoff_hour, int start_cutoff_minute, int start_cutoff_second, int stop_cutoff_year, int stop_cutoff_month, int stop_cutoff_day, int stop_cutoff_day_of_week, int stop_cutoff_hour, int stop_cutoff_minute, int stop_cutoff_second, TimeZone cutoff_timezone, boolean first_activation_only, ArrayList<ActivationRestrictionException> activationRestrictionExceptions) {
        this.uuid = uuid;
        this.start_cutoff_year = start_cutoff_year;
        this.start_cutoff_month = start_cutoff_month;
        this.start_cutoff_day = start_cutoff_day;
        this.start_cutoff_day_of_week = start_cutoff_day_of_week;
        this.start_cutoff_hour = start_cutoff_hour;
        this.start_cutoff_minute = start_cutoff_minute;
        this.start_cutoff_second = start_cutoff_second;
        this.stop_cutoff_year = stop_cutoff_year;
        this.stop_cutoff_month = stop_cutoff_month;
        this.stop_cutoff_day = stop_cutoff_day;
        this.stop_cutoff_day_of_week = stop_cutoff_day_of_week;
        this.stop_cutoff_hour = stop_cutoff_hour;
        this.stop_cutoff_minute = stop_cutoff_minute;
        this.stop_cutoff_second = stop_cutoff_second;
        this.cutoff_timezone = cutoff_timezone;
        this.first_activation_only = first_activation_only;
        this.activationRestrictionExceptions = activationRestrictionExceptions;
    }

    /**
     * Copies all fields. The time zone is cloned, but the exception list is the same object as in
     * copy, so a change to it shows in both. copy must have a non-null time zone.
     */
    public ActivationRestrictionV2(ActivationRestrictionV2 copy) {
        this.uuid = copy.getUuid();
        this.start_cutoff_year = copy.getStartCutoffYear();
        this.start_cutoff_month = copy.getStartCutoffMonth();
        this.start_cutoff_day = copy.getStartCutoffDay();
        this.start_cutoff_day_of_week = copy.getStartCutoffDayOfWeek();
        this.start_cutoff_hour = copy.getStartCutoffHour();
        this.start_cutoff_minute = copy.getStartCutoffMinute();
        this.start_cutoff_second = copy.getStartCutoffSecond();
        this.stop_cutoff_year = copy.getStopCutoffYear();
        this.stop_cutoff_month = copy.getStopCutoffMonth();
        this.stop_cutoff_day = copy.getStopCutoffDay();
        this.stop_cutoff_day_of_week = copy.getStopCutoffDayOfWeek();
        this.stop_cutoff_hour = copy.getStopCutoffHour();
        this.stop_cutoff_minute = copy.getStopCutoffMinute();
        this.stop_cutoff_second = copy.getStopCutoffSecond();
        this.cutoff_timezone = (TimeZone) copy.getCutoffTimezone().clone();
        this.first_activation_only = copy.getFirstActivationOnly();
        this.activationRestrictionExceptions = copy.getActivationRestrictionExceptions();
    }

    /*
     * GETTERS
     */

    public final String getUuid() {
        return this.uuid;
    }

    public final int getStartCutoffYear() {
        return this.start_cutoff_year;
    }

    public final int getStartCutoffMonth() {
        return this.start_cutoff_month;
    }

    public final int getStartCutoffDay() {
        return this.start_cutoff_day;
    }

    public final int getStartCutoffDayOfWeek() {
        return this.start_cutoff_day_of_week;
    }

    public final int getStartCutoffHour() {
        return this.start_cutoff_hour;
    }

    public final int getStartCutoffMinute() {
        return this.start_cutoff_minute;
    }

    public final int getStartCutoffSecond() {
        return this.start_cutoff_second;
    }

    public final int getStopCutoffYear() {
        return this.stop_cutoff_year;
    }

    public final int getStopCutoffMonth() {
        return this.stop_cutoff_month;
    }

    public final int getStopCutoffDay() {
        return this.stop_cutoff_day;
    }

    public final int getStopCutoffDayOfWeek() {
        return this.stop_cutoff_day_of_week;
    }

    public final int getStopCutoffHour() {
        return this.stop_cutoff_hour;
    }

    public final int getStopCutoffMinute() {
        return this.stop_cutoff_minute;
    }

    public final int getStopCutoffSecond() {
        return this.stop_cutoff_second;
    }

    public final TimeZone getCutoffTimezone() {
        return this.cutoff_timezone;
    }

    public final boolean getFirstActivationOnly() {
        return this.first_activation_only;
    }

    /**
     * Returns the held list itself, not a copy, and may return null.
     */
    public final ArrayList<ActivationRestrictionException> getActivationRestrictionExceptions() {
        return this.activationRestrictionExceptions;
    }

    /*
     * UTILITY METHODS
     */

    protected static ArrayList<? extends ActivationRestrictionV2> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
        // Expects the array under the "activationrestrictionv2s" key of the response data; a
        // missing key throws JSONException.
        JSONObject response_data = jsonResponse.getData();
        JSONArray response_data_arr = response_data.getJSONArray("activationrestrictionv2s");
        return ActivationRestrictionV2.createListFromJson(response_data_arr);
    }

    protected static ArrayList<? extends ActivationRestrictionV2> createListFromJson(JSONArray arr) throws JSONException, IOException {
        // Builds one restriction per array entry, in order. The first entry that is not an object
        // or lacks a required key aborts the whole list with a JSONException. An empty array gives
        // an empty list.
        ArrayList<ActivationRestrictionV2> array_list = new ArrayList<>(arr.length());

        for (int i = 0; i < arr.length(); i++) {
            JSONObject json_obj = arr.getJSONObject(i);
            ActivationRestrictionV2 main_data = new ActivationRestrictionV2(json_obj);
            array_list.add(main_data);
        }

        return array_list;
    }

    protected static String getUuidCsvFromArray(ArrayList<? extends ActivationRestrictionV2> artv2) {
        // Joins uuids with commas and no spaces, adding a separator only after something is
        // present. For uuids a and b the result is "a,b", and an empty list gives an empty string.
        String retv = "";

        for (ActivationRestrictionV2 artv2_iter : artv2) {
            retv += ((retv.length() != 0) ? "," : "") + artv2_iter.getUuid();
        }

        return retv;
    }

    /**
     * Returns true when now lies outside the window, that is, before the start cutoff or after the
     * stop cutoff. Both comparisons are strict, so a moment equal to a cutoff counts as inside.
     * With no component set on either side it returns false.
     */
    public final boolean passedRestriction(Calendar now) {
        // A bound is active when any one of its components is 0 or more.
        boolean start_is_active = (this.start_cutoff_year > -1 || this.start_cutoff_month > -1 || this.start_cutoff_day > -1 || this.start_cutoff_day_of_week > -1 || this.start_cutoff_hour > -1 || this.start_cutoff_minute > -1 || this.start_cutoff_second > -1);
        boolean stop_is_active = (this.stop_cutoff_year > -1 || this.stop_cutoff_month > -1 || this.stop_cutoff_day > -1 || this.stop_cutoff_day_of_week > -1 || this.stop_cutoff_hour > -1 || this.stop_cutoff_minute > -1 || this.stop_cutoff_second > -1);

        Calendar start_cutoff = null;
        Calendar stop_cutoff = null;

        // Each active bound is rebuilt against now on every call, so a restriction with only an
        // hour set moves along with the day of now.
        if (start_is_active && stop_is_active) {
            start_cutoff = this.getCutoff(now, this.start_cutoff_year, this.start_cutoff_month, this.start_cutoff_day, this.start_cutoff_day_of_week, this.start_cutoff_hour, this.start_cutoff_minute, this.start_cutoff_second, false);
            stop_cutoff = this.getCutoff(now, this.stop_cutoff_year, this.stop_cutoff_month, this.stop_cutoff_day, this.stop_cutoff_day_of_week, this.stop_cutoff_hour, this.stop_cutoff_minute, this.stop_cutoff_second, true);
        } else if (start_is_active) {
            start_cutoff = this.getCutoff(now, this.start_cutoff_year, this.start_cutoff_month, this.start_cutoff_day, this.start_cutoff_day_of_week, this.start_cutoff_hour, this.start_cutoff_minute, this.start_cutoff_second, false);
        } else if (stop_is_active) {
            stop_cutoff = this.getCutoff(now, this.stop_cutoff_year, this.stop_cutoff_month, this.stop_cutoff_day, this.stop_cutoff_day_of_week, this.stop_cutoff_hour, this.stop_cutoff_minute, this.stop_cutoff_second, true);
        }

        // Example with start hour 9 and stop hour 17. At 14:30:15 the cutoffs are 09:00:00 and
        // 17:59:59; neither test holds, so the result is false. At 08:00:00 the start cutoff is
        // after now, so the result is true.
        if (start_cutoff != null && stop_cutoff != null) {
            return (start_cutoff.getTime().after(now.getTime()) || stop_cutoff.getTime().before(now.getTime()));
        } else if (start_cutoff != null) {
            return start_cutoff.getTime().after(now.getTime());
        } else if (stop_cutoff != null) {
            return stop_cutoff.getTime().before(now.getTime());
        } else {
            return false;
        }
    }

    /**
     * Builds a cutoff from now. Components above the first set one keep now's values, and the set
     * ones replace them. Every unset component below is forced to its minimum, or, for hour,
     * minute and second, to its maximum when round_up is true. The day is always reset to 1 and is
     * never rounded up. Example with now at 14:30:15: a start hour of 9 gives 09:00:00 today, and
     * a stop hour of 17 (round_up) gives 17:59:59 today.
     */
    private Calendar getCutoff(Calendar now, int cutoff_year, int cutoff_month, int cutoff_day, int cutoff_day_of_week, int cutoff_hour, int cutoff_minute, int cutoff_second, boolean round_up) {
        // The clone keeps now's calendar type. Setting the zone and then the same millis makes the
        // fields below describe this same instant as seen in the restriction's zone.
        Calendar cutoff = (Calendar) now.clone();
        cutoff.setTimeZone(this.cutoff_timezone);
        cutoff.setTimeInMillis(now.getTimeInMillis());
        // Becomes true once any component is applied. After that, every unset component is forced
        // to its minimum or rounded value instead of keeping now's value.
        boolean higher_metric_is_active = false;
        if (cutoff_year > -1) {
            cutoff.set(Calendar.YEAR, cutoff_year);
            higher_metric_is_active = true;
        }
        if (cutoff_month > -1) {
            cutoff.set(Calendar.MONTH, cutoff_month - 1); // Subtract 1 so the input can use 1-12 instead of 0-11
            higher_metric_is_active = true;
        }
        else if (higher_metric_is_active) {
            cutoff.set(Calendar.MONTH, Calendar.JANUARY); // JANUARY is 0
        }

        // Day of month wins over day of week when both are set; the week-day value uses Calendar's
        // constants, where SUNDAY is 1.
        if (cutoff_day > -1) {
            cutoff.set(Calendar.DAY_OF_MONTH, cutoff_day);
            higher_metric_is_active = true;
        }
        else if (cutoff_day_of_week > -1) {
            cutoff.set(Calendar.DAY_OF_WEEK, cutoff_day_of_week);
            higher_metric_is_active = true;
        }
        else if (higher_metric_is_active) {
            // DATE is the same field as DAY_OF_MONTH, so an unset day under a set year or month
            // means the first of the month.
            cutoff.set(Calendar.DATE, 1);
        }

        if (cutoff_hour > -1) {
            cutoff.set(Calendar.HOUR_OF_DAY, cutoff_hour);
            higher_metric_is_active = true;
        }
        else if (higher_metric_is_active) {
            cutoff.set(Calendar.HOUR_OF_DAY, (round_up) ? 23 : 0);
        }

        if (cutoff_minute > -1) {
            cutoff.set(Calendar.MINUTE, cutoff_minute);
            higher_metric_is_active = true;
        }
        else if (higher_metric_is_active) {
            cutoff.set(Calendar.MINUTE, (round_up) ? 59 : 0);
        }

        // Seconds do not set the flag because no smaller component follows.
        if (cutoff_second > -1) {
            cutoff.set(Calendar.SECOND, cutoff_second);
        }
        else if (higher_metric_is_active) {
            cutoff.set(Calendar.SECOND, (round_up) ? 59 : 0);
        }

        // Calendar applies set calls lazily, and reading the millis resolves the fields here. When
        // the calendar is lenient, as by default, an out-of-range value such as day 31 in a 30-day
        // month rolls over before the caller compares.
        cutoff.getTimeInMillis();

        return cutoff;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match, field for field, the reads in the Parcel constructor.
        dest.writeString(this.uuid);
        dest.writeInt(this.start_cutoff_year);
        dest.writeInt(this.start_cutoff_month);
        dest.writeInt(this.start_cutoff_day);
        dest.writeInt(this.start_cutoff_day_of_week);
        dest.writeInt(this.start_cutoff_hour);
        dest.writeInt(this.start_cutoff_minute);
        dest.writeInt(this.start_cutoff_second);
        dest.writeInt(this.stop_cutoff_year);
        dest.writeInt(this.stop_cutoff_month);
        dest.writeInt(this.stop_cutoff_day);
        dest.writeInt(this.stop_cutoff_day_of_week);
        dest.writeInt(this.stop_cutoff_hour);
        dest.writeInt(this.stop_cutoff_minute);
        dest.writeInt(this.stop_cutoff_second);
        // Only the zone ID is written; the reader rebuilds the zone with TimeZone.getTimeZone.
        dest.writeString(this.cutoff_timezone.getID());
        // Encoded as 1 or 0 and decoded by comparing with 1.
        dest.writeInt((this.first_activation_only) ? 1 : 0);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them.
     */
    protected ActivationRestrictionV2(Parcel in) {
        this.uuid = in.readString();
        this.start_cutoff_year = in.readInt();
        this.start_cutoff_month = in.readInt();
        this.start_cutoff_day = in.readInt();
        this.start_cutoff_day_of_week = in.readInt();
        this.start_cutoff_hour = in.readInt();
        this.start_cutoff_minute = in.readInt();
        this.start_cutoff_second = in.readInt();
        this.stop_cutoff_year = in.readInt();
        this.stop_cutoff_month = in.readInt();
        this.stop_cutoff_day = in.readInt();
        this.stop_cutoff_day_of_week = in.readInt();
        this.stop_cutoff_hour = in.readInt();
        this.stop_cutoff_minute = in.readInt();
        this.stop_cutoff_second = in.readInt();
        this.cutoff_timezone = TimeZone.getTimeZone(in.readString());
        this.first_activation_only = (in.readInt() == 1);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a parcel and to allocate arrays
     * of them.
     */
    public static final Parcelable.Creator<ActivationRestrictionV2> CREATOR = new Parcelable.Creator<ActivationRestrictionV2>() {
        @Override
        public ActivationRestrictionV2 createFromParcel(Parcel source) {
            return new ActivationRestrictionV2(source);
        }

        @Override
        public ActivationRestrictionV2[] newArray(int size) {
            return new ActivationRestrictionV2[size];
        }
    };
}
