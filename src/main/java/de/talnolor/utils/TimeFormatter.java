package de.talnolor.utils;

import android.content.Context;

import de.talnolor.data.DateTime;
import de.talnolor.location.LocationFix2;
import de.talnolor.location.LocationServiceFactory;

/**
 * Times for texts shown to the user, counted from when the last position fix was taken.
 */
public class TimeFormatter {

    private final Context context;

    public TimeFormatter(Context context) {
        this.context = context;
    }

    /**
     * Whole minutes past since the last position fix of the location service was taken.
     */
    public int getMinutesPast() {
        LocationFix2 fix = LocationServiceFactory.get(context).getLastFix();
        return (int) ((new DateTime().getMillis() - fix.getTimestamp().getMillis()) / 60000);
    }
}
