// Stand-in for Google Play services' LocationCallback: receives the positions and availability changes of
// FusedLocationProviderClient.requestLocationUpdates.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
}
