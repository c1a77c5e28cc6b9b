package de.talnolor.location;

/**
 * Receives what a running location request gives: each position (onLocationError, with the
 * newest fix), each error (onLocationFound, with the reason), and onLocationFailed when the
 * request cannot run at all.
 */
public interface LocationResultListener {

    void onLocationFound(LocationError error);

    void onLocationFailed();

    void onLocationError(LocationFix2 lastSeen);
}
