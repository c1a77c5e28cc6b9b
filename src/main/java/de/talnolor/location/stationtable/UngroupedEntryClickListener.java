package de.talnolor.location.stationtable;

import android.view.View;

import de.talnolor.location.stationtable.entries.UngroupedEntryViewModel;

/**
 * Passes a click on an ungrouped row on to the adapter's entry listener, with the row's entry.
 */
class UngroupedEntryClickListener implements View.OnClickListener {
    final StationTableAdapter adapter;
    private final UngroupedEntryViewModel model;

    UngroupedEntryClickListener(StationTableAdapter adapter, UngroupedEntryViewModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (adapter.entryListener != null && model.getEntry().getValue() != null) {
            adapter.entryListener.onEntryClick(model.getEntry().getValue());
        }
    }
}
