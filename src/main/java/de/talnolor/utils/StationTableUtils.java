package de.talnolor.utils;

import android.content.Context;

import java.util.Calendar;

import de.talnolor.android.R;

/**
 * Countdown and legend texts of the station board.
 */
public class StationTableUtils {

    /**
     * Minutes from now to a stop time: whole minutes left for a departure (it shows 0 until it has
     * left), started minutes for an arrival.
     *
     * @param stopTime minutes after today's local midnight (past 1439 for tomorrow)
     */
    public static int getCountdownMinutes(int stopTime, boolean departure) {
        long now = TimeSource.getInstance().currentTimeMillis();
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(now);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        double minutes = stopTime - (now - midnight.getTimeInMillis()) / 60000.0;
        return (int) (departure ? Math.floor(minutes) : Math.ceil(minutes));
    }

    /**
     * The mark of entries that are not on the day of search, as the legend starts with it.
     */
    public static String getDayOfSearchPrefix(Context context) {
        return context.getString(R.string.haf_day_of_search_prefix);
    }

    public static CharSequence getCountdownLegend(Context context) {
        return context.getText(R.string.haf_countdown_legend);
    }
}
