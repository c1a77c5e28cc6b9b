/*
 * Rebuilds the host activity's options menu on each tab selection change, so the menu follows the
 * selected tab.
 */
package de.talnolor.location;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class MenuInvalidateObserver implements Observer {
    final StationTableOverviewFragment fragment;

    MenuInvalidateObserver(StationTableOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        refreshOptionsMenu((TabType) o);
    }

    public void refreshOptionsMenu(@Nullable TabType tabType) {
        // The tab value itself is not used; getActivity() must return an attached activity here.
        fragment.getActivity().invalidateOptionsMenu();
    }
}
