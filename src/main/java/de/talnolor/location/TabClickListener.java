/*
 * Handles taps on the location header. When this screen has an info tab, it switches to it.
 * Otherwise it opens a new station table screen with an INFO tab request for the same request
 * parameters.
 */
package de.talnolor.location;

import android.view.View;

import de.talnolor.data.request.stationtable.StationTableRequestParams;

class TabClickListener implements View.OnClickListener {
    final StationTableOverviewFragment fragment;

    TabClickListener(StationTableOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // tabIndices has an INFO entry only if createTabs built an info tab for this screen.
        if (fragment.tabIndices.containsKey(TabType.INFO)) {
            fragment.tabHostView.setCurrentTab(fragment.tabIndices.get(TabType.INFO));
            return;
        }

        openInfoTab();
    }

    private void openInfoTab() {
        TabRequest infoTab = new TabRequest(TabType.INFO);

        StationTableRequestParams productSelection =
                fragment.stationTableViewModel.getLiveData().getProductSelection().getValue();
        // Without request params, nothing opens. The new screen gets the current fragment as its
        // callback and is shown through the current fragment's navigation.
        if (productSelection != null) {
            StationTableOverviewFragment fragment = StationTableScreenFactory.createScreen(
                    this.fragment.getContext(), this.fragment, infoTab, productSelection);
            this.fragment.getNavigation().showScreen(fragment, this.fragment, 7);
        }
    }
}
