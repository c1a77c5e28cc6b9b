package de.talnolor.location;

/**
 * The state of a location request: locating, a position (success), or failed with an error.
 */
public class LocationState {

    private final LocationStatus status;
    private final LocationFix2 fix;

    private LocationState(LocationStatus status, LocationFix2 fix) {
        this.status = status;
        this.fix = fix;
    }

    public static LocationState locating() {
        return new LocationState(LocationStatus.LOCATING, null);
    }

    public static LocationState from(LocationFix2 fix) {
        return new LocationState(LocationStatus.SUCCESS, fix);
    }

    /**
     * @param error the reason, or null when the request could not run
     */
    public static LocationState from(LocationError error) {
        return new LocationState(LocationStatus.FAILED, null);
    }

    public LocationStatus getStatus() {
        return status;
    }

    public LocationFix2 getFix() {
        return fix;
    }
}
