/*
 * Describes a time-based rule as an offset (after_value in after_unit) plus optional absolute "at"
 * fields in the rule's own time zone, parsed from API JSON or rebuilt from a Parcel. getWindowEnd
 * applies the rule to a start Calendar to compute when a window closes. Any field set to fallBack
 * is ignored.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeBasedRule implements Parcelable {

  private static final String TAG = TimeBasedRule.class.getSimpleName();

  /**
   * Unit codes run from the coarsest (YEAR=1) to the finest (SECOND=7); getWindowEnd relies on
   * this order in its comparisons.
   */
  public static final int YEAR = 1;
  public static final int MONTH = 2;
  public static final int WEEK = 3;
  public static final int DAY = 4;
  public static final int HOUR = 5;
  public static final int MINUTE = 6;
  public static final int SECOND = 7;
  /**
   * Marks an absent value; the JSON constructor uses it for any missing numeric key.
   */
  public static final int fallBack = -1;

  private String uuid;
  private String name;
  private int after_value;
  private int after_unit;
  private int at_year;
  private int at_month;
  private int at_day;
  private int at_hour;
  private int at_minute;
  private int at_second;
  private TimeZone at_timezone;

  /**
   * uuid, name and at_timezone are required, since getString throws JSONException when a key is
   * missing. Every other number defaults to fallBack. TimeZone.getTimeZone returns GMT for an ID
   * it does not recognise.
   */
  protected TimeBasedRule(JSONObject rule) throws JSONException, IOException {
    uuid = rule.getString("uuid");
    name = rule.getString("name");
    after_value = rule.optInt("after_value", fallBack);
    after_unit = rule.optInt("after_unit", fallBack);
    at_year = rule.optInt("at_year", fallBack);
    at_month = rule.optInt("at_month", fallBack);
    at_day = rule.optInt("at_day", fallBack);
    at_hour = rule.optInt("at_hour", fallBack);
    at_minute = rule.optInt("at_minute", fallBack);
    at_second = rule.optInt("at_second", fallBack);
    at_timezone = TimeZone.getTimeZone(rule.getString("at_timezone"));
  }

  public TimeBasedRule(String uuid, String name, int after_value, int after_unit, int at_year,
      int at_month, int at_day, int at_hour, int at_minute, int at_second, TimeZone at_timezone) {
    this.uuid = uuid;
    this.name = name;
    this.after_value = after_value;
    this.after_unit = after_unit;
    this.at_year = at_year;
    this.at_month = at_month;
    this.at_day = at_day;
    this.at_hour = at_hour;
    this.at_minute = at_minute;
    this.at_second = at_second;
    this.at_timezone = at_timezone;
  }

  public TimeBasedRule(TimeBasedRule rule) {
    this.uuid = rule.getUuid();
    this.name = rule.getName();
    this.after_value = rule.getAfterValue();
    this.after_unit = rule.getAfterUnit();
    this.at_year = rule.getAtYear();
    this.at_month = rule.getAtMonth();
    this.at_day = rule.getAtDay();
    this.at_hour = rule.getAtHour();
    this.at_minute = rule.getAtMinute();
    this.at_second = rule.getAtSecond();
    // Builds a new TimeZone from the ID, so the copy does not share a mutable TimeZone object with
    // the source.
    this.at_timezone = TimeZone.getTimeZone(rule.getAtTimezone().getID());
  }

  public final String getUuid() {
    return uuid;
  }

  public final String getName() {
    return name;
  }

  public final int getAfterValue() {
    return after_value;
  }

  public final int getAfterUnit() {
    return after_unit;
  }

  public final int getAtYear() {
    return at_year;
  }

  public final int getAtMonth() {
    return at_month;
  }

  public final int getAtDay() {
    return at_day;
  }

  public final int getAtHour() {
    return at_hour;
  }

  public final int getAtMinute() {
    return at_minute;
  }

  public final int getAtSecond() {
    return at_second;
  }

  public final TimeZone getAtTimezone() {
    return at_timezone;
  }

  /**
   * Clones the start so the caller's Calendar is never changed, does the arithmetic in the rule's
   * zone, converts back to the start's zone and rolls forward one day if the result is already
   * past.
   */
  public final Calendar getWindowEnd(Calendar window_start) {
    Calendar window_end = (Calendar) window_start.clone();

    // Set time based rule timezone
    TimeZone window_start_timezone = window_end.getTimeZone();
    // setTimeZone keeps the same instant but makes the adds and sets below work on wall-clock
    // fields in the rule's zone.
    window_end.setTimeZone(this.at_timezone);

    // Add the after value
    switch (after_unit) {
      // A unit outside 1..7, such as fallBack, matches no case, so no offset is added.
      case YEAR:
        window_end.add(Calendar.YEAR, after_value);
        break;
      case MONTH:
        window_end.add(Calendar.MONTH, after_value);
        break;
      case WEEK:
        window_end.add(Calendar.WEEK_OF_MONTH, after_value);
        // WEEK adds whole weeks through WEEK_OF_MONTH.
        break;
      case DAY:
        window_end.add(Calendar.DATE, after_value);
        break;
      case HOUR:
        window_end.add(Calendar.HOUR_OF_DAY, after_value);
        break;
      case MINUTE:
        window_end.add(Calendar.MINUTE, after_value);
        break;
      case SECOND:
        window_end.add(Calendar.SECOND, after_value);
        break;
    }

    // Handle at_x values
    if (after_unit < SECOND && at_second != fallBack)
      window_end.set(Calendar.SECOND, at_second);
    // Only "at" fields finer than after_unit are pinned. For example, with a start at 22:00,
    // after_unit HOUR, after_value 1, at_minute 15 and at_second 0, the result is 23:15:00 and
    // at_hour is ignored. With after_unit fallBack, every "at" field that is set applies.
    if (after_unit < MINUTE && at_minute != fallBack)
      window_end.set(Calendar.MINUTE, at_minute);
    if (after_unit < HOUR && at_hour != fallBack) window_end.set(Calendar.HOUR_OF_DAY, at_hour);
    if (after_unit < DAY && at_day != fallBack) window_end.set(Calendar.DATE, at_day);
    // at_month is stored 1-based (1 is January), while Calendar.MONTH is 0-based, so 1 is
    // subtracted.
    if (after_unit < MONTH && at_month != fallBack) window_end.set(Calendar.MONTH, at_month - 1);
    if (after_unit < YEAR && at_year != fallBack) window_end.set(Calendar.YEAR, at_year);

    // Calendar values have been in the rule's timezone, put them back into the start's timezone
    Log.d(TAG + ".getWindowEnd()",
        "Window end time: " +
            co.tallato.sdk.Api.ApiUtility.getSFromCalendar(window_end));
    // Only the zone used for display and fields changes; the instant computed in the rule's zone
    // is kept.
    window_end.setTimeZone(window_start_timezone);

    Log.d(TAG + ".getWindowEnd()",
        "Window end time after setTimeZone(): " +
            co.tallato.sdk.Api.ApiUtility.getSFromCalendar(window_end));
    Calendar now = new GregorianCalendar();
    // A result earlier than the current time is moved forward by exactly one day, once; it may
    // still be in the past after that.
    if (window_end.before(now)) {
      // ONLY if applicable, increment the current day
      window_end.add(Calendar.DAY_OF_MONTH, 1);
      Log.d(TAG + ".getWindowEnd()",
          "Window end time after BMZero Day " +
              co.tallato.sdk.Api.ApiUtility.getSFromCalendar(window_end));
    }
    return window_end;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Takes the "timebasedrules" array from the response's data object.
   */
  protected static ArrayList<TimeBasedRule> createListFromJson(JsonResponse json)
      throws JSONException, IOException {
    JSONArray jsonTbrules = json.getData().getJSONArray("timebasedrules");
    return createListFromJson(jsonTbrules);
  }

  protected static ArrayList<TimeBasedRule> createListFromJson(JSONArray jsonTbrules)
      throws JSONException, IOException {
    ArrayList<TimeBasedRule> tbrList = new ArrayList<TimeBasedRule>();
    // Preserves array order. A single malformed element throws and the whole list is lost.
    for (int i = 0; i < jsonTbrules.length(); i++) {
      tbrList.add(new TimeBasedRule(jsonTbrules.getJSONObject(i)));
    }
    return tbrList;
  }

  public static final Parcelable.Creator<TimeBasedRule> CREATOR =
      new Parcelable.Creator<TimeBasedRule>() {

        @Override
        public TimeBasedRule createFromParcel(Parcel in) {
          return new TimeBasedRule(in);
        }

        @Override
        public TimeBasedRule[] newArray(int size) {
          return new TimeBasedRule[size];
        }
      };

  /**
   * The field order here must match the Parcel constructor exactly. The time zone travels as its
   * ID string.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(uuid);
    dest.writeString(name);
    dest.writeInt(after_value);
    dest.writeInt(after_unit);
    dest.writeInt(at_year);
    dest.writeInt(at_month);
    dest.writeInt(at_day);
    dest.writeInt(at_hour);
    dest.writeInt(at_minute);
    dest.writeInt(at_second);
    dest.writeString(at_timezone.getID());
  }

  /**
   * Reads the values back in the same order writeToParcel wrote them.
   */
  private TimeBasedRule(Parcel in) {
    this.uuid = in.readString();
    this.name = in.readString();
    this.after_value = in.readInt();
    this.after_unit = in.readInt();
    this.at_year = in.readInt();
    this.at_month = in.readInt();
    this.at_day = in.readInt();
    this.at_hour = in.readInt();
    this.at_minute = in.readInt();
    this.at_second = in.readInt();
    this.at_timezone = TimeZone.getTimeZone(in.readString());
  }
}
