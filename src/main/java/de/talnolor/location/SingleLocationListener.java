/*
 * Turns a running location request into a single answer: the first callback from the provider ends
 * the request through cancelRequest and passes either a fix or null on.
 */
package de.talnolor.location;

import de.talnolor.location.request.LocationRequestParams;

/**
 * Ends its request at the first position or error and hands the position (or null) on.
 */
class SingleLocationListener implements LocationResultListener {

    final LocationProviderBase provider;
    final LocationCallback2 callback;
    /**
     * Set by LocationProviderBase.requestLocation right after construction and before the request
     * starts; cancelRequest finds the running task by this exact object.
     */
    LocationRequestParams params;

    SingleLocationListener(LocationProviderBase provider, LocationCallback2 callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onLocationFound(LocationError error) {
        // The request is stopped before the callback, so no further result reaches this listener.
        provider.cancelRequest(params);
        callback.onResult(null);
    }

    @Override
    public void onLocationFailed() {
        // No cancel here: startRequest reports this before any task is added, so nothing runs.
        callback.onResult(null);
    }

    @Override
    public void onLocationError(LocationFix2 lastSeen) {
        provider.cancelRequest(params);
        callback.onResult(lastSeen);
    }
}
