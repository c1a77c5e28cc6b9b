// Stand-in for Google Maps' Dot: a dot of a polyline pattern.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
}
