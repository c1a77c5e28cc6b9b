package de.talnolor.location;

import android.content.Context;

/**
 * The location provider for a map; the app's one.
 */
public class LocationProviderFactory {

    public static LocationProviderBase create(Context context) {
        return LocationServiceFactory.get(context);
    }
}
