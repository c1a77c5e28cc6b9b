package de.talnolor.maps.overlay;

/**
 * A route's lines on a map.
 */
public interface MapRouteOverlay {
}
