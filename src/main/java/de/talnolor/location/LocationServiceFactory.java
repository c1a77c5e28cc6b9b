package de.talnolor.location;

import android.content.Context;

import de.talnolor.location2.FusedLocationProvider;

/**
 * The location provider of the app: the fused one of Play services.
 */
public class LocationServiceFactory {

    public static LocationProviderBase get(Context context) {
        return FusedLocationProvider.getInstance(context);
    }
}
