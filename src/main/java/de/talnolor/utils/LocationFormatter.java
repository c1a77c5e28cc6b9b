package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.data.request.LocationSuggestion;

/**
 * The text a list shows for a found place: its name, and its distance when known.
 */
public class LocationFormatter {

    public static String getDisplayText(Context context, LocationSuggestion suggestion) {
        String name = suggestion.getLocation().getName();
        if (suggestion.getDistance() < 0) {
            return name;
        }
        return context.getString(R.string.haf_location_distance, name, suggestion.getDistance());
    }
}
