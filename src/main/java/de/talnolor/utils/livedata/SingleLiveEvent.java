/*
 * One-shot event channel over a private MutableLiveData: each setter raises a shared pending flag
 * before setting the value, and SingleEventObserver wrappers let only the first observer that
 * clears the flag see it, so an event is not replayed when an observer starts again.
 */
package de.talnolor.utils.livedata;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> implements ObservableSource<T> {

    private final MutableLiveData<T> liveData = new MutableLiveData<>();
    final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    @MainThread
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {

        // Only the first observer to clear the flag gets each event, so extra observers are warned
        // about rather than refused.
        if (liveData.hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        // Observe the internal MutableLiveData
        liveData.observe(owner, new SingleEventObserver<>(this, observer));
    }

    @MainThread
    public void setEventValue(@Nullable T t) {
        pending.set(true);
        liveData.setValue(t);
    }

    public void postEventValue(@Nullable T t) {
        pending.set(true);
        liveData.postValue(t);
    }
}
