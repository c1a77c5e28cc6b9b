// Stand-in for Google Maps' PatternItem: one element (Dash, Gap or Dot) of a polyline's stroke pattern.
package com.google.android.gms.maps.model;

public class PatternItem {
    PatternItem() {
    }
}
