package de.talnolor.location;

import android.content.Context;

import de.talnolor.data.request.CancelableRequest;
import de.talnolor.utils.AppInfo;

/**
 * One current position for work off the UI thread: the request runs on the UI thread, the answer
 * comes on a thread of its own.
 */
public class LocationProvider {

    private final LocationProviderBase provider;

    private LocationProvider(LocationProviderBase provider) {
        this.provider = provider;
    }

    public static LocationProvider getInstance(Context context) {
        return new LocationProvider(LocationServiceFactory.get(context));
    }

    /**
     * The callback gets the position, or null if there is none, unless the request was cancelled.
     */
    public CancelableRequest requestLocation(LocationCallback2 callback) {
        final PendingLocationRequest request = new PendingLocationRequest(callback);
        AppInfo.runOnUiThread(() -> provider.requestLocation(request));
        return request;
    }
}
