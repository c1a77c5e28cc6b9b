/*
 * Pushes each new EntryTable into the adapter, which rebuilds its rows. It then updates the
 * footer's flags for unavailable entries and valid times.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.location.stationtable.entries.EntryTable;

class EntryInfoObserver implements Observer {

    final StationTableAdapter adapter;

    EntryInfoObserver(StationTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        updateEntryInfo((EntryTable) o);
    }

    public void updateEntryInfo(@Nullable EntryTable table) {
        adapter.updateTable(table);

        if (table != null) {
            adapter.footer.setEntryInformation(table.hasUnavailableEntry, table.hasValidTime);
        } else {
            // A null table clears both footer flags rather than leaving those of the previous
            // table.
            adapter.footer.setEntryInformation(false, false);
        }
    }

}
