package de.talnolor.location;

import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;

/**
 * A position of the device: where, when it was taken, and how exact it is in metres.
 */
public interface LocationFix2 {

    DateTime getTimestamp();

    GeoPoint getGeoPoint();

    int getAccuracy();
}
