/*
 * Maps a result Resource to its status for Transformations.map, giving null for a null resource.
 * The view model exposes this as its station state, which feeds the not-loading input of both
 * enabled states.
 */
package de.talnolor.location.stationtable;

import android.arch.core.util.Function;
import android.support.annotation.Nullable;

import de.talnolor.data.Resource;
import de.talnolor.data.ResourceStatus;
import de.talnolor.data.StationTable;

class StationStateMapper implements Function<Resource<StationTable>, ResourceStatus> {

    final StationTableViewModel viewModel;

    StationStateMapper(StationTableViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public ResourceStatus apply(Resource<StationTable> input) {
        return stateOf(input);
    }

    public ResourceStatus stateOf(@Nullable Resource<StationTable> value) {
        return value == null ? null : value.status;
    }

}
