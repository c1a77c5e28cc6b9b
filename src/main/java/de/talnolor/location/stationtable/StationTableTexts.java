/*
 * Picks the strings that depend on a board's direction: the departure text when forward is true,
 * the arrival text otherwise.
 */
package de.talnolor.location.stationtable;

import android.content.Context;

import de.talnolor.android.R;

/**
 * Texts of a board that depend on its direction (forward = departures).
 */
public class StationTableTexts {

    private final Context context;

    public StationTableTexts(Context context) {
        // The application context is kept instead of the one passed in, so holding this object
        // does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public String getScrollButtonText(boolean forward) {
        return context.getString(forward ? R.string.haf_stationtable_later_dep : R.string.haf_stationtable_later_arr);
    }

    public String getPrintButtonText(boolean forward) {
        return context.getString(forward ? R.string.haf_stationtable_print_dep : R.string.haf_stationtable_print_arr);
    }

    public String getDefaultTitle(boolean forward) {
        return context.getString(forward ? R.string.haf_title_stationtable_dep : R.string.haf_title_stationtable_arr);
    }
}
