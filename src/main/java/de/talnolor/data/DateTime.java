package de.talnolor.data;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A point in time, in milliseconds since the epoch.
 */
public class DateTime {

    private final long millis;

    /**
     * Now.
     */
    public DateTime() {
        this(System.currentTimeMillis());
    }

    public DateTime(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }

    /**
     * Local midnight of a day given as "yyyy-MM-dd", or null for null.
     */
    public static DateTime ofDay(String date) {
        if (date == null) {
            return null;
        }
        String[] parts = date.split("-");
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        return new DateTime(day.getTimeInMillis());
    }

    /**
     * The local day of this time, counted in days since 1 January 1970.
     */
    public int getDays() {
        return (int) Math.floor((millis + TimeZone.getDefault().getOffset(millis)) / 86400000.0);
    }
}
