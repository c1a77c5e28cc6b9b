package de.talnolor.app;

import de.talnolor.data.MapItem;
import de.talnolor.storage.PreferenceStore;

/**
 * The user's home location, kept in the preference store as a serialized {@link MapItem}.
 */
public class HomeLocationManager {

    private static final HomeLocationManager instance = new HomeLocationManager();

    public static HomeLocationManager getInstance() {
        return instance;
    }

    /**
     * @return the stored home location, or null if none is set
     */
    public MapItem getHomeLocation() {
        return MapItem.deserialize(PreferenceStore.get("homelocation").getString("location"));
    }
}
