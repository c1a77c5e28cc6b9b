package de.talnolor.utils;

import android.content.Context;

/**
 * Times for texts shown to the user, counted from when the formatter was made.
 */
public class TimeFormatter {

    private final long start = System.currentTimeMillis();

    public TimeFormatter(Context context) {
    }

    /**
     * Whole minutes past since the formatter was made.
     */
    public int getMinutesPast() {
        return (int) ((System.currentTimeMillis() - start) / 60000);
    }
}
