package de.talnolor.location2;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.lang.ref.WeakReference;

/**
 * Callback wrapper that stores its target/wrapped callback as a weak reference.
 *
 * The wrapped callbacks will only be invoked if the target/wrapped callback instance still exists
 * somewhere else.
 */
class CallbackWeakRef extends LocationCallback {
    /**
     * Weak, so the client's registration cannot by itself keep the target, and through it the
     * task, reachable.
     */
    private final WeakReference<LocationCallback> callbackRef;

    public CallbackWeakRef(LocationCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        LocationCallback callback = callbackRef.get();
        // Once the target is collected, events are dropped silently. The registration stays with
        // the client until it is removed.
        if (callback != null) {
            callback.onLocationResult(locationResult);
        }
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        LocationCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onLocationAvailability(locationAvailability);
        }
    }
}
