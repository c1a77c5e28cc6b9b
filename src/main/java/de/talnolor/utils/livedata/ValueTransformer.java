package de.talnolor.utils.livedata;

/**
 * Reads and writes the value of a {@link SharedPreferencesLiveData} in its preferences.
 */
interface ValueTransformer<T> {

    T read(SharedPreferencesLiveData<T> liveData);

    void write(SharedPreferencesLiveData<T> liveData, T value);
}
