/*
 * One-shot task that asks the provider's client for its last known location and delivers it, or
 * null.
 */
package de.talnolor.location2;

import de.talnolor.location.LocationTaskBase;
import de.talnolor.location.LocationCallback2;

class LastLocationTask extends LocationTaskBase {
    final FusedLocationProvider provider;

    LastLocationTask(FusedLocationProvider provider, LocationCallback2 callback) {
        super(callback);
        this.provider = provider;
    }

    @Override
    public void run() {
        if (provider.isAvailable() && provider.checkPermission()) {
            provider.client.getLastLocation().addOnCompleteListener(new LastLocationListener(this));
        } else {
            // Without availability or permission, null is delivered at once, on the calling
            // thread.
            deliver(null);
        }
    }
}
