/*
 * Maps each LocatingResult to the flag behind the progress indicator's visibility. It is true only
 * for LOCATING status and false for any other status or a null result.
 */
package de.talnolor.emergencycontact.gethelp;

import android.arch.core.util.Function;

import de.talnolor.location.LocatingResult;
import de.talnolor.location.LocationStatus;

class LoadingStateMapper implements Function<LocatingResult, Boolean> {

    final GetHelpViewModel viewModel;

    LoadingStateMapper(GetHelpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Boolean apply(LocatingResult input) {
        return isLocating(input);
    }

    public Boolean isLocating(LocatingResult input) {
        return input != null && input.getStatus() == LocationStatus.LOCATING;
    }
}
