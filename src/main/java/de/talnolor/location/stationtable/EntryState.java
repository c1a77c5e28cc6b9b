package de.talnolor.location.stationtable;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import de.talnolor.utils.livedata.ThreadSafeLiveData;

/**
 * How many entries of a loaded board the list shows: the selected count if one is set, else the
 * default. 0 shows every entry the board holds.
 */
public class EntryState {

    private final MutableLiveData<Integer> selected = new MutableLiveData<>();
    private final LiveData<Integer> defaultCount = new ThreadSafeLiveData<>(0);

    public MutableLiveData<Integer> getSelected() {
        return selected;
    }

    public LiveData<Integer> getDefault() {
        return defaultCount;
    }
}
