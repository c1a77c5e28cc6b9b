/*
 * Supplies the station table's toolbar actions on top of the generic ScreenMenu. There is a filter
 * action that toggles the options overlay, and a map/list pair that replace each other. Observers
 * call setFilterVisible, setFilterActive and setMapListMode to add, restyle or swap these actions
 * on the fragment. onActionSelected routes taps back into the fragment's overlay or the live-map
 * flag. Unhandled actions, such as back with the overlay closed, go to ScreenMenu.
 */
package de.talnolor.location;

import android.content.Context;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.ScreenNavigation;
import de.talnolor.framework.MenuAction;
import de.talnolor.framework.ScreenCallback;
import de.talnolor.utils.ScreenMenu;

class StationTableMenu extends ScreenMenu {
    final StationTableOverviewFragment fragment;
    private MenuAction filterAction;
    private MenuAction mapAction;
    private MenuAction listAction;

    StationTableMenu(StationTableOverviewFragment fragment, Context context,
                     ScreenNavigation menuOwnerScreen) {
        // fragment.screenCallback is read here, so it must be set before onAttach creates this
        // menu, as the factory does.
        super(context, menuOwnerScreen, fragment.host,
                fragment, fragment.screenCallback);

        this.fragment = fragment;

        filterAction =
                new MenuAction(fragment.getContext().getString(R.string.haf_options),
                        MenuAction.DEFAULT_TYPE, 1);
        mapAction =
                new MenuAction(fragment.getContext().getString(R.string.haf_show_map),
                        MenuAction.DEFAULT_TYPE, 2);
        listAction =
                new MenuAction(fragment.getContext().getString(R.string.haf_show_list),
                        MenuAction.DEFAULT_TYPE, 2);

        filterAction.setIcon(R.drawable.haf_action_stationtable_filter);
        mapAction.setIcon(R.drawable.haf_action_map);
        listAction.setIcon(R.drawable.haf_action_connection);
    }

    /**
     * Called by FilterStateObserver whenever productFilterVisible changes.
     */
    public void setFilterVisible(boolean visible) {
        if (visible) {
            fragment.addMenuAction(filterAction);
        } else {
            fragment.removeMenuAction(filterAction);
        }
    }

    /**
     * Called by SelectedProductsObserver, which then invalidates the menu so the new icon is
     * shown.
     */
    public void setFilterActive(boolean active) {
        if (active) {
            filterAction.setIcon(R.drawable.haf_action_stationtable_filter_active);
        } else {
            filterAction.setIcon(R.drawable.haf_action_stationtable_filter);
        }
    }

    /**
     * Enabled means the live map is showing, so the list action is offered to return to the list.
     * Otherwise, the map action is offered.
     */
    public void setMapListMode(boolean enabled) {
        if (enabled) {
            fragment.addMenuAction(listAction);
            fragment.removeMenuAction(mapAction);
        } else {
            fragment.addMenuAction(mapAction);
            fragment.removeMenuAction(listAction);
        }
    }

    @Override
    public void onActionSelected(MenuAction action, ScreenCallback callback) {
        // Back first closes an open options overlay instead of leaving the screen; the next back
        // press reaches ScreenMenu.
        if (action == backAction &&
                fragment.overviewOptions.getVisibility() == View.VISIBLE) {
            //if options are active, first click should deactivate them
            fragment.overviewOptions.setVisibility(View.GONE);
        } else if (action == filterAction) {
            // Each tap on the filter action flips the overlay between VISIBLE and GONE.
            if (fragment.overviewOptions.getVisibility() == View.VISIBLE) {
                fragment.overviewOptions.setVisibility(View.GONE);
            } else {
                fragment.overviewOptions.setVisibility(View.VISIBLE);
            }
        } else if (action == mapAction) {
            // The map and list actions only post the flag. LivemapObserver then swaps the actions
            // and shows or hides the map.
            fragment.stationTableViewModel.getLiveData().getProductFilterEnabled().postValue(true);
        } else if (action == listAction) {
            fragment.stationTableViewModel.getLiveData().getProductFilterEnabled().postValue(false);
        } else {
            super.onActionSelected(action, callback);
        }
    }
}
