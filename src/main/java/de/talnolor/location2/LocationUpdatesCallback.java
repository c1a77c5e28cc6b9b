/*
 * Receives continuous updates for a LocationUpdatesTask and turns them into a LocationFix or a
 * LocationError.
 */
package de.talnolor.location2;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import de.talnolor.location.LocationError;
import de.talnolor.location.LocationFix;

class LocationUpdatesCallback extends LocationCallback {
    final LocationUpdatesTask updates;

    LocationUpdatesCallback(LocationUpdatesTask updates) {
        this.updates = updates;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        super.onLocationResult(result);
        // Only the batch's most recent location is delivered; a result without one is ignored.
        if (result.getLastLocation() != null) {
            updates.deliver(new LocationFix(result.getLastLocation()));
        }
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        super.onLocationAvailability(locationAvailability);
        // Regained availability delivers nothing. Loss is reported as ERR_NO_PROVIDER when the
        // provider is disabled, else as ERR_NOT_AVAILABLE.
        if (!locationAvailability.isLocationAvailable()) {
            if(!updates.provider.isEnabled()) {
                updates.deliver(LocationError.ERR_NO_PROVIDER);
            } else {
                updates.deliver(LocationError.ERR_NOT_AVAILABLE);
            }
        }
    }
}
