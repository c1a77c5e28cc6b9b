package de.talnolor.utils.livedata;

import android.arch.lifecycle.MutableLiveData;
import android.content.SharedPreferences;
import android.os.Looper;

public class SharedPreferencesLiveData<T> extends MutableLiveData<T> implements SharedPreferences.OnSharedPreferenceChangeListener {
    SharedPreferences preferences;
    String key;
    T defaultValue;
    private ValueTransformer<T> transformer;
    private boolean active;

    /**
     * Will create a LiveData for a boolean SharedPreferences key.
     */
    public static SharedPreferencesLiveData<Boolean> create(SharedPreferences preferences, String key, boolean defaultValue) {
        SharedPreferencesLiveData<Boolean> liveData = new SharedPreferencesLiveData<>(preferences, key, defaultValue);
        liveData.applyTransformer(new SharedPreferenceTransformer());
        return liveData;
    }

    private SharedPreferencesLiveData(SharedPreferences preferences, String key, T defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    private void applyTransformer(ValueTransformer<T> transformer) {
        this.transformer = transformer;
        if (Looper.myLooper() == Looper.getMainLooper())
            super.setValue(this.transformer.read(this));
        else
            postValue(this.transformer.read(this));
    }

    @Override
    protected synchronized void onActive() {
        active = true;
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected synchronized void onInactive() {
        active = false;
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Writes the value to the preferences.
     * While the LiveData is observed, notifying Observers is done by the preference change listener,
     * which hears of changed values only: a value the preferences already hold is passed on here.
     */
    @Override
    public synchronized void setValue(T value) {
        T stored = transformer.read(this);
        transformer.write(this, value);
        if (!active || value.equals(stored))
            super.setValue(value);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(this.key))
            super.setValue(transformer.read(this));
    }

}
