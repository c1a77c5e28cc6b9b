/*
 * Maps request parameters to whether a request can be issued: true only for non-null parameters
 * whose isValid() returns true. Feeds the usable input of both enabled states in the view model.
 */
package de.talnolor.location.stationtable;

import android.arch.core.util.Function;
import android.support.annotation.Nullable;

import de.talnolor.data.request.stationtable.StationTableRequestParams;

class RequestUsableMapper implements Function<StationTableRequestParams, Boolean> {

    final StationTableViewModel viewModel;

    RequestUsableMapper(StationTableViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Boolean apply(StationTableRequestParams input) {
        return isUsable(input);
    }

    public Boolean isUsable(@Nullable StationTableRequestParams value) {
        return value != null && value.isValid();
    }

}
