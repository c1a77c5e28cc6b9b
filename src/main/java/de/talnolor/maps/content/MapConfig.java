/*
 * Holds whether the user may tilt and rotate the map; both flags are fixed at construction and
 * only read afterwards.
 */
package de.talnolor.maps.content;

/**
 * The gestures a map allows.
 */
public class MapConfig {
    private final boolean tiltEnabled;
    private final boolean rotateEnabled;

    public MapConfig(boolean tiltEnabled, boolean rotateEnabled) {
        this.tiltEnabled = tiltEnabled;
        this.rotateEnabled = rotateEnabled;
    }

    public boolean isTiltEnabled() {
        return tiltEnabled;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }
}
