package de.talnolor.location;

/**
 * Where a location search stands: still running, done with a result, or ended without one.
 */
public enum LocationStatus {
    LOCATING,
    SUCCESS,
    FAILED
}
