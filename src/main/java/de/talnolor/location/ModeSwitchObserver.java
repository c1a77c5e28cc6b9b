/*
 * Rewires the station header and filter-selection mediators of StationTableLiveData when the
 * selected tab changes. For departure or arrival, it moves the stationInfo and filterSelected
 * sources from the other board's data to the selected board's data and restores the configured
 * header expansion. For the info tab, it detaches both board sources, collapses and reloads the
 * shared header, and publishes it directly. The same shared headerObserver and filterObserver are
 * used for every switch. This observer only runs while stationInfo has an active observer.
 */
package de.talnolor.location;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.app.ConfigProvider;

class ModeSwitchObserver implements Observer {
    final StationTableLiveData viewModel;

    ModeSwitchObserver(StationTableLiveData viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        applyModeSwitch((TabType) o);
    }

    public void applyModeSwitch(@Nullable TabType tabType) {
        // Without a header view model, which the constructor accepts as null, or without a tab,
        // nothing is rewired and the mediators keep their current sources.
        if (viewModel.headerInfo == null || tabType == null) {
            return;
        }

        switch (tabType) {
            case DEPARTURE:
                viewModel.headerInfo.setExpanded(ConfigProvider.getInstance().isStationTableHeaderExpanded());
                // Removing the other board first leaves only the selected board feeding
                // stationInfo. For example, after ARRIVAL → DEPARTURE, the arrival data no longer
                // sets the header.
                viewModel.stationInfo
                        .removeSource(viewModel.stationTableViewModel.getArrivalData());
                viewModel.stationInfo
                        .addSource(viewModel.stationTableViewModel.getDepartureData(),
                                viewModel.headerObserver);

                viewModel.filterSelected
                        .removeSource(viewModel.stationTableViewModel.getArrivalData());
                viewModel.filterSelected.addSource(
                        viewModel.stationTableViewModel.getDepartureData(),
                        viewModel.filterObserver);
                break;
            case ARRIVAL:
                // Arrival mirrors the departure case with the board roles swapped.
                viewModel.headerInfo.setExpanded(ConfigProvider.getInstance().isStationTableHeaderExpanded());
                viewModel.stationInfo
                        .removeSource(viewModel.stationTableViewModel.getDepartureData());
                viewModel.stationInfo
                        .addSource(viewModel.stationTableViewModel.getArrivalData(),
                                viewModel.headerObserver);

                viewModel.filterSelected
                        .removeSource(viewModel.stationTableViewModel.getDepartureData());
                viewModel.filterSelected.addSource(
                        viewModel.stationTableViewModel.getArrivalData(),
                        viewModel.filterObserver);
                break;
            case INFO:
                // The info tab shows the header itself. It is collapsed and reloaded for the
                // current location. It is then set as stationInfo's value, rather than arriving
                // through a board source.
                viewModel.headerInfo.setExpanded(false);
                viewModel.stationInfo
                        .removeSource(viewModel.stationTableViewModel.getDepartureData());
                viewModel.stationInfo
                        .removeSource(viewModel.stationTableViewModel.getArrivalData());
                viewModel.headerInfo.load(
                        viewModel.stationTableViewModel.getLocation().getValue(),
                        "StationBoardInfoHeader",
                        null);
                viewModel.stationInfo.setValue(viewModel.headerInfo);


                // With no board source left, filterSelected keeps only its productFilterVisible
                // source while INFO is selected.
                viewModel.filterSelected
                        .removeSource(viewModel.stationTableViewModel.getDepartureData());
                viewModel.filterSelected
                        .removeSource(viewModel.stationTableViewModel.getArrivalData());
                break;
        }
    }
}
