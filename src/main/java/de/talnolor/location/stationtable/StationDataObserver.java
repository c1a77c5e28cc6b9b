/*
 * Reacts to each new station result by recomputing scroll button visibility and asking
 * RecyclerView to redraw the footer row.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.data.Resource;
import de.talnolor.data.StationTable;

class StationDataObserver implements Observer {

    final StationTableAdapter adapter;

    StationDataObserver(StationTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        updateStation((Resource<StationTable>) o);
    }

    public void updateStation(@Nullable Resource<StationTable> value) {
        adapter.updateScrollButton(value);

        // headerPosition holds the footer's index in the items, or -1 when the footer is absent;
        // in that case no row is notified.
        if (adapter.headerPosition >= 0) {
            adapter.notifyItemChanged(adapter.headerPosition);
        }
    }

}
