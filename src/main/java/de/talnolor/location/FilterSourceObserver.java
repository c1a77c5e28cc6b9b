package de.talnolor.location;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

/**
 * Recomputes whether the product filter bar shows, whenever the filter's visibility or the data of
 * the selected board changes: it shows while the filter applies to the selected tab.
 */
class FilterSourceObserver implements Observer {
    final StationTableLiveData viewModel;

    FilterSourceObserver(StationTableLiveData viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        viewModel.filterSelected.setValue(Boolean.TRUE.equals(viewModel.productFilterVisible.getValue()));
    }
}
