/*
 * Click handler for a grouped entry row. It reports the entry wrapped by the row's view model to
 * the adapter's entry listener.
 */
package de.talnolor.location.stationtable;

import android.view.View;

import de.talnolor.location.stationtable.entries.GroupedEntryViewModel;

class GroupedEntryClickListener implements View.OnClickListener {

    final StationTableAdapter adapter;
    private final GroupedEntryViewModel model;

    public GroupedEntryClickListener(StationTableAdapter adapter, GroupedEntryViewModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // Does nothing if the adapter got no listener or the wrapped model has no value yet.
        if (adapter.entryListener != null && model.getWrappedModel().getValue() != null) {
            adapter.entryListener.onEntryClick(model.getWrappedModel().getValue().getEntry());
        }
    }

}
