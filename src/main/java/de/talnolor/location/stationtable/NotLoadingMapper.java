/*
 * Maps a resource status to true only when a status exists and is not LOADING. A null status gives
 * false, so a missing result counts as not loaded.
 */
package de.talnolor.location.stationtable;

import android.arch.core.util.Function;
import android.support.annotation.Nullable;

import de.talnolor.data.ResourceStatus;

class NotLoadingMapper implements Function<ResourceStatus, Boolean> {

    final StationTableViewModel viewModel;

    NotLoadingMapper(StationTableViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Boolean apply(ResourceStatus input) {
        return isNotLoading(input);
    }

    public Boolean isNotLoading(@Nullable ResourceStatus value) {
        return value != null && value != ResourceStatus.LOADING;
    }

}
