package de.talnolor.location.stationtable.entries;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.ui.view.StopTimeViewUpdate;

/**
 * Makes a fresh update for the stop time view from the stop time, the direction and the countdown
 * flag.
 */
class StopTimeViewUpdateObserver implements Observer {
    final EntryViewModel viewModel;

    StopTimeViewUpdateObserver(EntryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        viewModel.stopTimeViewUpdate.setValue(new StopTimeViewUpdate(
                EntryAdapterFactory.minutesFromToday(viewModel.getDaysIntValue(), viewModel.getStopTime()),
                viewModel.isDepartureValue(), viewModel.isCountdownEnabled()));
    }
}
