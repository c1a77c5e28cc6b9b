package de.talnolor.storage;

import android.content.SharedPreferences;

/**
 * One named store of {@link PreferenceStore}.
 */
public class Preferences {

    private final SharedPreferences preferences;

    Preferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * @return the value, or null if the key is not set
     */
    public String get(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key) {
        return get(key);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
