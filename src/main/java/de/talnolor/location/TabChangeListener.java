/*
 * Publishes a tab change from the tab host as the new tabSelection value and refreshes the
 * fragment's messages.
 */
package de.talnolor.location;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
    final StationTableOverviewFragment fragment;

    TabChangeListener(StationTableOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(String id) {
        // The tab id is the enum name set in createTabs, so fromName maps it back to the TabType.
        fragment.stationTableViewModel.getLiveData().getTabSelection().postValue(TabType.fromName(id));

        (fragment.getMessageController()).update();
    }
}
