/*
 * Switches the station table between list and live map when the observed Boolean flag changes,
 * updating both the menu action and the map fragment.
 */
package de.talnolor.location;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class LivemapObserver implements Observer {
    final StationTableOverviewFragment fragment;

    LivemapObserver(StationTableOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        applyLivemapState((Boolean) o);
    }

    public void applyLivemapState(@Nullable Boolean enabled) {
        // Null counts as disabled: the map action is offered and the live map fragment is removed.
        fragment.menu.setMapListMode(enabled != null ? enabled.booleanValue() : false);

        if (enabled != null && enabled) {
            fragment.showLiveMap();
        } else {
            fragment.hideLiveMap();
        }
    }
}
