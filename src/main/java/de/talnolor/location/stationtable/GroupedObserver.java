/*
 * Applies the group-mode flag to the adapter, with null treated as false, and mirrors the
 * adapter's resulting flag into the footer. It then recomputes scroll button visibility.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class GroupedObserver implements Observer {

    final StationTableAdapter adapter;
    final StationTableController controller;

    GroupedObserver(StationTableAdapter adapter, StationTableController controller) {
        this.adapter = adapter;
        this.controller = controller;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        updateGrouped((Boolean) o);
    }

    public void updateGrouped(@Nullable Boolean value) {
        adapter.setGroupedMode(value != null ? value : false);
        adapter.footer.setGrouped(adapter.grouped);

        // Must run after setGroupedMode, because updateScrollButton reads the grouped flag that
        // was just set.
        adapter.updateScrollButton(controller.getViewModel().getLocationResult().getValue());
    }

}
