/*
 * Shows the station header in the LocationView whenever the observed header view model changes,
 * then starts loading messages for that header through a MessageLoader callback.
 */
package de.talnolor.location;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.location.info.InfoHeaderViewModel;
import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.MessageLoader;

class LocationHeadObserver implements Observer {
    final StationTableOverviewFragment fragment;
    final LocationView locationView;

    LocationHeadObserver(StationTableOverviewFragment fragment,
                         LocationView locationView) {
        this.fragment = fragment;
        this.locationView = locationView;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        applyLocationInfo((InfoHeaderViewModel) o);
    }

    public void applyLocationInfo(@Nullable InfoHeaderViewModel newInfo) {
        // Null means no header is published; the view keeps its previous model and no message load
        // starts.
        if (newInfo == null) {
            return;
        }
        locationView.setViewModel(newInfo);

        // A new loader is created on each change, so every header update starts its own load with
        // a callback bound to this observer and that header.
        new MessageLoader(fragment.getContext())
                .load(new LocationHeadMessageCallback(this, newInfo));
    }
}
