/*
 * Checks the device side of location use: a granted location permission and an enabled provider,
 * both read fresh on each call.
 */
package de.talnolor.app.setup;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * The location setup: permission granted and a location provider switched on.
 */
public class SetupStatus implements SetupCheck {

    private final Context context;

    public SetupStatus(Context context) {
        this.context = context;
    }

    @Override
    public boolean isFulfilled() {
        // The permission check runs first and short-circuits, so the provider is only asked about
        // once a permission is held.
        return hasLocationPermission() && isActive();
    }

    public boolean hasLocationPermission() {
        // Either the fine or the coarse permission counts.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True if the device has a location provider switched on.
     */
    public boolean isActive() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on is enough.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
