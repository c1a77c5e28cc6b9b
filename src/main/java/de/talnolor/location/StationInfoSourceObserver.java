package de.talnolor.location;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

/**
 * Shows the station header once the board of the selected tab has data (or is loading it).
 */
class StationInfoSourceObserver implements Observer {
    final StationTableLiveData viewModel;

    StationInfoSourceObserver(StationTableLiveData viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        viewModel.stationInfo.setValue(viewModel.headerInfo);
    }
}
