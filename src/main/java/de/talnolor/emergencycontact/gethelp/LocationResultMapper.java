/*
 * Turns each LocationState into a LiveData of LocatingResult for the view model's switchMap.
 */
package de.talnolor.emergencycontact.gethelp;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import de.talnolor.location.LocatingResult;
import de.talnolor.location.LocationState;
import de.talnolor.location.LocationStatus;

class LocationResultMapper implements Function<LocationState, LiveData<LocatingResult>> {

    final GetHelpViewModel viewModel;

    LocationResultMapper(GetHelpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public LiveData<LocatingResult> apply(LocationState input) {
        return toLocationData(input);
    }

    public LiveData<LocatingResult> toLocationData(LocationState input) {
        MutableLiveData<LocatingResult> location = new MutableLiveData<>();
        // A null state yields a LiveData with no value, so nothing is emitted downstream for it.
        if (input != null) {
            if (input.getStatus() == LocationStatus.LOCATING) {
                location.postValue(LocatingResult.locating());
            } else if (input.getStatus() == LocationStatus.SUCCESS && input.getFix() != null) {
                // A successful fix is handed to the position requester, and its LiveData is
                // returned directly, so later results come from there. SUCCESS without a fix falls
                // through to the failed branch.
                return viewModel.locationProvider.observePosition(input.getFix().getGeoPoint());
            } else {
                location.postValue(LocatingResult.failed());
            }
        }
        return location;
    }
}
