package de.talnolor.location;

import java.util.concurrent.TimeUnit;

import de.talnolor.data.DateTime;
import de.talnolor.location.request.LocationRequestParams;

/**
 * A running location request: it hands each position and error to the listener of its params
 * until it is stopped.
 */
public abstract class UpdatesTaskBase {

    /**
     * A fix older than this is no current position.
     */
    private static final long MAX_FIX_AGE_MS = TimeUnit.MINUTES.toMillis(2);

    public final LocationRequestParams params;
    private final LocationProviderBase provider;

    protected UpdatesTaskBase(LocationProviderBase provider, LocationRequestParams params) {
        this.params = params;
        this.provider = provider;
    }

    public abstract void start();

    public abstract void stop();

    /**
     * @return false if the fix is too old to count as the current position; it is not handed on then
     */
    public boolean deliver(LocationFix fix) {
        if (new DateTime().getMillis() - fix.getTimestamp().getMillis() > MAX_FIX_AGE_MS) {
            return false;
        }
        provider.lastFix = fix;
        params.getListener().onLocationError(fix);
        return true;
    }

    public void deliver(LocationError error) {
        params.getListener().onLocationFound(error);
    }
}
