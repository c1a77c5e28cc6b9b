/*
 * Looks up only cached positions and starts no location updates.
 */
package co.tallato.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * The device's last known position for a pass use, from GPS or else the network provider; null
 * without location permission or without a fix.
 */
public final class GPSTracker {

    private GPSTracker() {
    }

    public static Location getLocation(Context context) {
        // Either permission is enough to go on.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        // GPS is asked only with fine permission. With coarse permission only, or with no GPS fix,
        // the network provider's last fix is returned, which may itself be null.
        Location location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
