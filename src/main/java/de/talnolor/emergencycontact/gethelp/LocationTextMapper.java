/*
 * Maps each LocatingResult to the status text. As a side effect, it updates the view model's
 * loadingState, which enables the SMS buttons.
 */
package de.talnolor.emergencycontact.gethelp;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import de.talnolor.location.LocatingResult;
import de.talnolor.location.LocationStatus;

class LocationTextMapper implements Function<LocatingResult, LiveData<CharSequence>> {

    final GetHelpViewModel viewModel;

    LocationTextMapper(GetHelpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public LiveData<CharSequence> apply(LocatingResult input) {
        return toStatusText(input);
    }

    public LiveData<CharSequence> toStatusText(LocatingResult input) {
        MutableLiveData<CharSequence> status = new MutableLiveData<>();
        if (input != null) {
            if (input.getStatus() == LocationStatus.LOCATING) {
                status.setValue(viewModel.messageFormatter.getUpdateInProgressText());
            } else if (input.getStatus() == LocationStatus.SUCCESS && input.getLocation() != null && viewModel.locationResult.getValue() != null && viewModel.locationResult.getValue().getFix() != null) {
                viewModel.loadingState.postValue(true);
                status.postValue(viewModel.messageFormatter.formatMessage(
                        input.getLocation().getName(),
                        viewModel.locationResult.getValue().getFix().getAccuracy(),
                        viewModel.timeFormatter.getMinutesPast())
                );
            } else {
                // loadingState goes false here and true on success, but is left unchanged while
                // locating. The SMS buttons therefore keep their previous state during a new
                // lookup.
                viewModel.loadingState.postValue(false);
                status.setValue(viewModel.messageFormatter.getNoLocationText());
            }
        }
        return status;
    }
}
