/*
 * Bridges a last-known-position lookup to the get-help view model. A fix is handed on as the
 * location, and a missing fix (null) makes the view model request a current position instead.
 */
package de.talnolor.emergencycontact.gethelp;

import android.support.annotation.Nullable;

import de.talnolor.location.LocationCallback2;
import de.talnolor.location.LocationFix2;

/**
 * Takes the last known position; without one, a current position is requested.
 */
class LastLocationCallback implements LocationCallback2 {

    final GetHelpViewModel viewModel;

    LastLocationCallback(GetHelpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResult(@Nullable LocationFix2 fix) {
        if (fix != null) {
            viewModel.onLocationReceived(fix);
        } else {
            viewModel.requestLocation();
        }
    }
}
