package de.talnolor.location.request;

import de.talnolor.location.LocationResultListener;

/**
 * A location request: who gets the results and how often, in ms (0 = as the provider likes).
 */
public class LocationRequestParams {

    private final LocationResultListener listener;
    private long interval;

    public LocationRequestParams(LocationResultListener listener) {
        this.listener = listener;
    }

    public LocationResultListener getListener() {
        return listener;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }
}
