// Stand-in for Google Maps' Dash: a dash of a polyline pattern, its length in pixels.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public Dash(float length) {
    }
}
