package de.talnolor.utils.livedata;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

public interface ObservableSource<T> {

    /**
     * The observer will be notified when this changes.
     */
    void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);

}
