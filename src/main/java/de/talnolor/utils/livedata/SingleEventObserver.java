/*
 * Wraps an observer so each value set through SingleLiveEvent reaches it once: the first wrapper
 * to clear the owner's pending flag delivers it, and later calls, such as redelivery after a
 * restart, are dropped.
 */
package de.talnolor.utils.livedata;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class SingleEventObserver<T> implements Observer<T> {
    final SingleLiveEvent owner;
    final Observer observer;

    SingleEventObserver(SingleLiveEvent owner, Observer<T> observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onChanged(@Nullable T t) {
        if (owner.pending.compareAndSet(true, false)) {
            observer.onChanged(t);
        }
    }
}
