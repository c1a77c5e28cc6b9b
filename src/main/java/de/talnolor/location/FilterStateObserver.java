/*
 * Adds or removes the filter action of the fragment's StationTableMenu whenever the observed
 * product-filter visibility flag changes.
 */
package de.talnolor.location;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class FilterStateObserver implements Observer {
    final StationTableOverviewFragment fragment;

    FilterStateObserver(StationTableOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        applyFilterState((Boolean) o);
    }

    public void applyFilterState(@Nullable Boolean visible) {
        // A null flag, as productFilterVisible emits for a null tab, counts as false and removes
        // the filter action.
        fragment.menu.setFilterVisible(visible != null ? visible.booleanValue() : false);
    }
}
