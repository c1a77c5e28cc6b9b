/*
 * Maps a station table result to whether the view should count it as empty, for use with
 * Transformations.map.
 */
package de.talnolor.location.stationtable;

import android.arch.core.util.Function;
import android.support.annotation.Nullable;

import de.talnolor.data.Resource;
import de.talnolor.data.ResourceStatus;
import de.talnolor.data.StationTable;

class EmptyResultMapper implements Function<Resource<StationTable>, Boolean> {

    final StationTableViewModel viewModel;

    EmptyResultMapper(StationTableViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Boolean apply(Resource<StationTable> input) {
        return isEmptyResult(input);
    }

    public Boolean isEmptyResult(@Nullable Resource<StationTable> value) {
        // A null or loading result gives false, so nothing shows as empty during a load.
        // Otherwise, missing data or zero entries give true: a SUCCESS with 0 entries yields true,
        // and one with 3 entries yields false.
        return value == null || value.status == ResourceStatus.LOADING ? Boolean.FALSE :
                value.data == null || value.data.getEntryCount() == 0;
    }

}
