package de.talnolor.location.stationtable.entries;

import android.arch.core.util.Function;

/**
 * Clock times get the row's minimum time width, so they line up; minutes from now need none.
 */
class TimeMinWidthFunction implements Function<Boolean, Integer> {
    final UngroupedEntryViewModel viewModel;

    TimeMinWidthFunction(UngroupedEntryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Integer apply(Boolean countdown) {
        return countdown != null && countdown ? 0 : viewModel.minStopWidth;
    }
}
