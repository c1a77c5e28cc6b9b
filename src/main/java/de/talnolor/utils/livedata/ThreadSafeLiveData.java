package de.talnolor.utils.livedata;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

/**
 * MutableLiveData with a constructor that is thread safe like postValue
 */
public class ThreadSafeLiveData<T> extends MutableLiveData<T> {

    public ThreadSafeLiveData(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
