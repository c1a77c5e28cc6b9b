/*
 * Runs on its own thread. It asks the location search for suggestions with an empty query, keeps
 * the location of each one, and posts the list to the fragment through a Handler on the main
 * looper. A ConfigException or IOException is logged and an empty list is still posted, so
 * showStations runs for both outcomes.
 */
package co.tallato.oneticket.MVP.view.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import de.talnolor.app.ConfigException;
import de.talnolor.data.MapItem;
import de.talnolor.data.request.LocationSuggestion;
import de.talnolor.net.ResponseDecoder;
import de.talnolor.search.LocationSearch;

/**
 * Loads the stations of the timetable server off the main thread and hands them to the map
 * screen on it (none when the server cannot be reached).
 */
class StationsLoader implements Runnable {
    private static final String TAG = "StationsLoader";

    private final MapsFragment fragment;
    private final Context context;

    StationsLoader(MapsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void run() {
        // Final, because the posted Runnable reads it after run returns.
        final List<MapItem> stations = new ArrayList<>();
        try {
            for (LocationSuggestion suggestion : LocationSearch.search(context, "", null, ResponseDecoder.create(context), null)) {
                stations.add(suggestion.getLocation());
            }
        } catch (ConfigException | IOException e) {
            Log.w(TAG, "stations not loaded", e);
        }
        // showStations changes the map, which must happen on the main thread, so the list is
        // posted there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.showStations(stations);
            }
        });
    }
}
