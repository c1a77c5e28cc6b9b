// Stand-in for Google Play services' LocationRequest (com.google.android.gms.location): how often
// FusedLocationProviderClient is to deliver positions. The platform provider it hands on to gives what it has,
// so priority and fastest interval change nothing.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
