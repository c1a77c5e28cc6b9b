package de.talnolor.location;

import android.support.annotation.Nullable;

/**
 * A one-shot location lookup. It hands its one result to the callback.
 */
public abstract class LocationTaskBase implements Runnable {

    private final LocationCallback2 callback;

    protected LocationTaskBase(LocationCallback2 callback) {
        this.callback = callback;
    }

    public void deliver(@Nullable LocationFix fix) {
        callback.onResult(fix);
    }
}
