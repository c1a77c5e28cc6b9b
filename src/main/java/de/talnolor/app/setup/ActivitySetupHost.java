package de.talnolor.app.setup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

/**
 * Asks the user, from an activity, for what a setup check lacks. The answer shows when the
 * activity resumes.
 */
public class ActivitySetupHost {

    private final Activity activity;

    public ActivitySetupHost(Activity activity) {
        this.activity = activity;
    }

    public void requestLocationPermission() {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    public void openLocationSettings() {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
