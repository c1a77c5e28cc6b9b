/*
 * Receives the outcome of a periodic location request and posts it as a LocationState into the
 * view model. Each callback first hands the saved state back to the location service, then posts.
 * onLocationFound wraps the error it is given, onLocationFailed posts a state built from a null
 * error, and onLocationError posts the last seen fix.
 */
package de.talnolor.emergencycontact.gethelp;

import de.talnolor.location.LocationError;
import de.talnolor.location.LocationFix2;
import de.talnolor.location.LocationResultListener;
import de.talnolor.location.LocationState;

class LocationCallback2 implements LocationResultListener {

    final GetHelpViewModel viewModel;

    LocationCallback2(GetHelpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onLocationFound(LocationError locationError) {
        viewModel.locationService.restoreState(viewModel.lastRequestId);
        viewModel.locationResult.postValue(LocationState.from(locationError));
    }

    @Override
    public void onLocationFailed() {
        viewModel.locationService.restoreState(viewModel.lastRequestId);
        viewModel.locationResult.postValue(LocationState.from((LocationError) null));
    }

    @Override
    public void onLocationError(LocationFix2 lastSeen) {
        viewModel.locationService.restoreState(viewModel.lastRequestId);
        viewModel.locationResult.postValue(LocationState.from(lastSeen));
    }
}
