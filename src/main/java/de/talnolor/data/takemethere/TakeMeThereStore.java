/*
 * Serves the take-me-there list from its preference entry. Every size() or get() call reads the
 * entry again, and the JSON is parsed only when its text differs from the last text parsed. Both
 * calls are synchronized on the one shared instance.
 */
package de.talnolor.data.takemethere;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.talnolor.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's take-me-there items in their order, kept in the preference store "takemethere" under
 * "items" as a JSON list of {@link TakeMeThereItem}.
 */
public class TakeMeThereStore {

    private static final TakeMeThereStore instance = new TakeMeThereStore();

    private String stored;
    private List<TakeMeThereItem> items = new ArrayList<>();

    public static TakeMeThereStore getInstance() {
        return instance;
    }

    public synchronized int size() {
        return items().size();
    }

    public synchronized TakeMeThereItem get(int index) {
        return items().get(index);
    }

    /**
     * With no stored entry the list is empty. The cached list is reused while the text is
     * unchanged, so size() followed by get() sees the same items unless the entry changes between
     * the two calls.
     */
    private List<TakeMeThereItem> items() {
        String json = PreferenceStore.get("takemethere").getString("items");
        if (json == null) {
            items = new ArrayList<>();
        } else if (!json.equals(stored)) {
            items = new Gson().fromJson(json, new TypeToken<List<TakeMeThereItem>>() {
            }.getType());
        }
        stored = json;
        return items;
    }
}
