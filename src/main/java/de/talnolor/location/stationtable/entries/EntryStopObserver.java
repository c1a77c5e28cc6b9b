/*
 * Copies the stop of each new entry into the view model's stop field, so observers of the stop
 * follow the entry. A null entry clears the stop.
 */
package de.talnolor.location.stationtable.entries;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.data.Product3;

/**
 * Keeps the stop in step with the entry.
 */
class EntryStopObserver implements Observer<Product3> {
    final EntryViewModel viewModel;

    EntryStopObserver(EntryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(@Nullable Product3 entry) {
        viewModel.stop.setValue(entry != null ? entry.getStop() : null);
    }
}
