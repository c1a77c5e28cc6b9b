/*
 * Process-wide location provider backed by the fused location client from Google Play services.
 * getInstance lazily builds the single instance from the application context. The factory methods
 * hand out one-shot last-location tasks and continuous update tasks, and both kinds share this
 * provider's client.
 */
package de.talnolor.location2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import de.talnolor.location.LocationCallback2;
import de.talnolor.location.LocationProviderBase;
import de.talnolor.location.LocationTaskBase;
import de.talnolor.location.UpdatesTaskBase;
import de.talnolor.location.request.LocationRequestParams;

public class FusedLocationProvider extends LocationProviderBase {
    @NonNull
    FusedLocationProviderClient client;

    /**
     * Holds only an application context, obtained in getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static FusedLocationProvider instance;

    @Nullable
    public static FusedLocationProvider getInstance(@Nullable Context context) {
        if (context == null) {
            return null;
        }

        // The application context outlives activities, so the static instance does not pin one.
        context = context.getApplicationContext();

        // Locking on the class makes concurrent first calls create a single instance. Later calls
        // reuse it whatever context they pass.
        synchronized (FusedLocationProvider.class) {
            if (instance == null) {
                instance = new FusedLocationProvider(context);
            }
        }

        return instance;
    }

    private FusedLocationProvider(@NonNull Context context) {
        super(context);
        client = LocationServices.getFusedLocationProviderClient(context);
    }

    @Override
    @SuppressLint("MissingPermission")
    @NonNull
    protected LocationTaskBase createLastLocationTask(@NonNull LocationCallback2 callback) {
        return new LastLocationTask(this, callback);
    }

    @Override
    protected UpdatesTaskBase createUpdatesTask(LocationRequestParams params) {
        return new LocationUpdatesTask(this, params);
    }

    @Override
    protected boolean isAvailable() {
        return true;
    }
}
