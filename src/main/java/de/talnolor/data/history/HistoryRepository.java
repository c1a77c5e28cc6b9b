package de.talnolor.data.history;

<<<<<<< HEAD
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.talnolor.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The location history, kept in the preference store "history" under "locations" as a JSON list of
 * {@link HistoryItem}.
 */
public class HistoryRepository {

    public static HistoryList getLocationHistory() {
        String json = PreferenceStore.get("history").getString("locations");
        List<HistoryItem> items = json == null ? new ArrayList<HistoryItem>()
                : new Gson().<List<HistoryItem>>fromJson(json, new TypeToken<List<HistoryItem>>() {
                }.getType());
        return new HistoryList(items);
=======
import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.MapItem;

/**
 * The places used in this run of the app (the stations of loaded boards), newest first, each once.
 */
public class HistoryRepository {

    private static final List<MapItem> locations = new ArrayList<>();

    static synchronized void add(MapItem location) {
        for (int i = 0; i < locations.size(); i++) {
            if (RequestHistory.sameStation(locations.get(i), location)) {
                locations.remove(i);
                break;
            }
        }
        locations.add(0, location);
    }

    public static synchronized HistoryList getLocationHistory() {
        HistoryList list = new HistoryList();
        for (int i = 0; i < locations.size(); i++) {
            list.add(new HistoryItem(locations.get(i), i));
        }
        return list;
>>>>>>> timetable
    }
}
