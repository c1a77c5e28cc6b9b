package de.talnolor.location;

import android.content.Context;

import de.talnolor.app.setup.SetupStatus;
import de.talnolor.location.request.LocationRequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A source of device positions: the last known one, one current position, or running requests.
 * Its state is the number of running requests; restoring a state ends the requests started since.
 */
public abstract class LocationProviderBase {

    protected final Context context;
    private final List<UpdatesTaskBase> running = new ArrayList<>();
    volatile LocationFix2 lastFix;

    protected LocationProviderBase(Context context) {
        this.context = context;
    }

    protected abstract LocationTaskBase createLastLocationTask(LocationCallback2 callback);

    protected abstract UpdatesTaskBase createUpdatesTask(LocationRequestParams params);

    protected abstract boolean isAvailable();

    /**
     * True if a location provider of the device is switched on.
     */
    public boolean isEnabled() {
        return new SetupStatus(context).isActive();
    }

    public boolean checkPermission() {
        return new SetupStatus(context).hasLocationPermission();
    }

    /**
     * The last position handed on, or null.
     */
    public LocationFix2 getLastFix() {
        return lastFix;
    }

    public void requestLastLocation(LocationCallback2 callback) {
        createLastLocationTask(fix -> {
            lastFix = fix;
            callback.onResult(fix);
        }).run();
    }

    /**
     * One current position (null if there is none); the request ends with it.
     */
    public void requestLocation(LocationCallback2 callback) {
        SingleLocationListener listener = new SingleLocationListener(this, callback);
        listener.params = new LocationRequestParams(listener);
        startRequest(listener.params);
    }

    public void startRequest(LocationRequestParams params) {
        if (!isAvailable() || !checkPermission()) {
            params.getListener().onLocationFailed();
            return;
        }
        UpdatesTaskBase task = createUpdatesTask(params);
        running.add(task);
        task.start();
    }

    public void cancelRequest(LocationRequestParams params) {
        for (int i = running.size() - 1; i >= 0; i--) {
            if (running.get(i).params == params) {
                running.remove(i).stop();
            }
        }
    }

    public int getState() {
        return running.size();
    }

    public void restoreState(int state) {
        while (running.size() > state) {
            running.remove(running.size() - 1).stop();
        }
    }
}
