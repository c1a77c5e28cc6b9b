/*
 * Rebuilds the view model's entry table whenever one of its sources changes. The same instance is
 * added to entriesLive as the source for both the result and the selected entry capacity. A
 * finished result supplies its own table; anything else falls back to the mapped location value.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.data.Resource;
import de.talnolor.data.ResourceStatus;
import de.talnolor.data.StationTable;
import de.talnolor.location.stationtable.entries.EntryTable;

class EntryTableObserver implements Observer {

    final StationTableViewModel viewModel;

    EntryTableObserver(StationTableViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        // Default table is the current mapped location. It is used when the change is not a
        // Resource (for example, the selected capacity changed) or when a finished result carries
        // no StationTable.
        StationTable location = viewModel.getLocationLive().getValue();
        if (o instanceof Resource) {
            Resource<?> state = (Resource<?>) o;
            Object payload = state.data;
            if (state.status != ResourceStatus.LOADING) {
                if (payload instanceof StationTable) {
                    location = (StationTable) payload;
                }
            } else {
                // while loading, skip rebuilding if the shown table is unchanged
                EntryTable current = viewModel.entriesLive.getValue();
                if (payload instanceof StationTable && current != null && payload.equals(current.stationTable)) {
                    return;
                }
            }
        }

        // buildEntry also accepts a null location and then yields an empty table.
        viewModel.entriesLive.setValue(viewModel.buildEntry(location));
    }

}
