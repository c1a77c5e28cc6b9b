package de.talnolor.location.stationtable.entries;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import de.talnolor.data.Stop;

/**
 * The platform of the stop in the entry's direction (departure or arrival platform); it shows only
 * where the stop has one.
 */
class PlatformObserver implements Observer {
    final EntryViewModel viewModel;

    PlatformObserver(EntryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        Stop stop = viewModel.stop.getValue();
        String platform = stop == null ? null
                : viewModel.isDepartureValue() ? stop.getDeparturePlatform() : stop.getArrivalPlatform();
        viewModel.platformText.setValue(platform);
        viewModel.platformVisible.setValue(!TextUtils.isEmpty(platform));
    }
}
