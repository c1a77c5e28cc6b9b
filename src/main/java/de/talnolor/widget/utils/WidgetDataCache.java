package de.talnolor.widget.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import de.talnolor.data.MapItem;
import de.talnolor.data.request.departures.DeparturesRequestParams;

/**
 * What a nearby-departures widget loaded last, per widget id: the server's answer, the station and
 * direction it was for and the request time; and the widget's station and product filter flags.
 */
public class WidgetDataCache {

    private final Context context;

    public WidgetDataCache(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs(int appWidgetId) {
        return context.getSharedPreferences("widget.nearbydepartures.data." + appWidgetId, Context.MODE_PRIVATE);
    }

    /**
     * @return the widget's product filter mask; 0 when none is set (all products)
     */
    public int getFilterFlags(int appWidgetId) {
        return prefs(appWidgetId).getInt("filterflags", 0);
    }

    public void saveResponse(int appWidgetId, byte[] response, DeparturesRequestParams params) {
        prefs(appWidgetId).edit()
                .putString("response", Base64.encodeToString(response, Base64.NO_WRAP))
                .putString("station", params.getLocation().serialize())
                .putBoolean("departure", params.isDeparture())
                .apply();
    }

    public void saveRequestTime(int appWidgetId, long time) {
        prefs(appWidgetId).edit().putLong("requesttime", time).apply();
    }

    /**
     * @return the last answer saved for the widget, or null
     */
    public byte[] getResponse(int appWidgetId) {
        String response = prefs(appWidgetId).getString("response", null);
        return response != null ? Base64.decode(response, Base64.NO_WRAP) : null;
    }

    /**
     * The station the widget shows, as its configuration picked it.
     */
    public void saveStation(int appWidgetId, MapItem station) {
        prefs(appWidgetId).edit().putString("station", station.serialize()).apply();
    }

    /**
     * @return the widget's station, or null before one is picked
     */
    public MapItem getStation(int appWidgetId) {
        return MapItem.deserialize(prefs(appWidgetId).getString("station", null));
    }
}
