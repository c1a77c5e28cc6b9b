package de.talnolor.data.history;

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
    }
}
