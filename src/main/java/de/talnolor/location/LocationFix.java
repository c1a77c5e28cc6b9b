/*
 * Wraps a platform Location as a LocationFix2, reading its values on each call and turning them
 * into the app's DateTime, GeoPoint and whole metres.
 */
package de.talnolor.location;

import android.location.Location;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;

/**
 * A position from the platform's {@link Location}.
 */
public class LocationFix implements LocationFix2 {

    private final Location location;

    public LocationFix(Location location) {
        this.location = location;
    }

    @Override
    public DateTime getTimestamp() {
        // The platform time is in milliseconds since the epoch, in UTC.
        return new DateTime(location.getTime());
    }

    @Override
    public GeoPoint getGeoPoint() {
        return new GeoPoint(location.getLatitude(), location.getLongitude());
    }

    @Override
    public int getAccuracy() {
        // Math.round gives whole metres, e.g. 12.5 becomes 13; a Location without accuracy reports
        // 0.
        return Math.round(location.getAccuracy());
    }
}
