/*
 * Reads and writes a boolean under the live data's key in its preferences; a key not yet stored
 * reads as the live data's default value.
 */
package de.talnolor.utils.livedata;

/**
 * A boolean preference.
 */
final class SharedPreferenceTransformer implements ValueTransformer<Boolean> {

    @Override
    public Boolean read(SharedPreferencesLiveData<Boolean> liveData) {
        return liveData.preferences.getBoolean(liveData.key, liveData.defaultValue);
    }

    @Override
    public void write(SharedPreferencesLiveData<Boolean> liveData, Boolean value) {
        // apply() updates the in-memory preferences at once and writes to storage in the
        // background.
        liveData.preferences.edit().putBoolean(liveData.key, value).apply();
    }
}
