/*
 * Extracts the StationTable from a result Resource for Transformations.map, so observers see only
 * the data.
 */
package de.talnolor.location.stationtable;

import android.arch.core.util.Function;
import android.support.annotation.Nullable;

import de.talnolor.data.Resource;
import de.talnolor.data.StationTable;

class LocationMapper implements Function<Resource<StationTable>, StationTable> {

    final StationTableViewModel viewModel;

    LocationMapper(StationTableViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public StationTable apply(Resource<StationTable> input) {
        return locationOf(input);
    }

    @Nullable
    public StationTable locationOf(Resource<StationTable> value) {
        // A null resource maps to null. A loading or error resource yields whatever data it
        // carries, which may be null.
        return value == null ? null : value.data;
    }

}
