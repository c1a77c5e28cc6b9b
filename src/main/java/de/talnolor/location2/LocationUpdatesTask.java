/*
 * Starts fused location updates in two steps: start reads the last location, and
 * StartUpdatesListener then decides whether to register for continuous updates. The stopped flag,
 * guarded by its own monitor, is shared with that listener. Because of this, a stop cannot be
 * followed by a late registration.
 */
package de.talnolor.location2;

import android.annotation.SuppressLint;
import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;

import de.talnolor.location.UpdatesTaskBase;
import de.talnolor.location.request.LocationRequestParams;

import java.util.concurrent.atomic.AtomicBoolean;

class LocationUpdatesTask extends UpdatesTaskBase {
    final FusedLocationProvider provider;
    final AtomicBoolean stopped = new AtomicBoolean(false);
    LocationRequest request;
    // strong reference, the weak wrapper alone does not keep the callback alive
    LocationUpdatesCallback updatesCallback;
    LocationCallback callback;

    LocationUpdatesTask(FusedLocationProvider provider, LocationRequestParams params) {
        super(provider, params);
        this.provider = provider;
        updatesCallback = new LocationUpdatesCallback(this);
        // The client only ever receives this weak wrapper, so updates can stop reaching
        // updatesCallback once the task itself is no longer reachable.
        callback = new CallbackWeakRef(updatesCallback);
        request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if(params.getInterval() > 0) {
            request.setInterval(params.getInterval());
            // A positive interval sets both values, e.g. 5000 gives 5000 and 5000 ms. Otherwise
            // updates default to every 3000 ms, at most every 1000 ms.
            request.setFastestInterval(params.getInterval());
        } else {
            request.setInterval(3000);
            request.setFastestInterval(1000);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void start() {
        synchronized(stopped) {
            stopped.set(false);
            Task<Location> task = provider.client.getLastLocation();
            task.addOnCompleteListener(new StartUpdatesListener(this));
            task.addOnFailureListener(new LastLocationFailureListener(this));
        }
    }

    @Override
    public void stop() {
        synchronized(stopped) {
            stopped.set(true);
            provider.client.removeLocationUpdates(callback);
        }
    }
}
