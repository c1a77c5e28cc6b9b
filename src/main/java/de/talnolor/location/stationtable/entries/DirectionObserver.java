/*
 * Refreshes the direction text from the current entry whenever an observed source changes. The
 * value passed in is ignored, and a null entry gives a null direction.
 */
package de.talnolor.location.stationtable.entries;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

/**
 * The direction text of the entry.
 */
class DirectionObserver implements Observer {
    final EntryViewModel viewModel;
    final EntryAdapterFactory factory;

    DirectionObserver(EntryViewModel viewModel, EntryAdapterFactory factory) {
        this.viewModel = viewModel;
        this.factory = factory;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        viewModel.direction.setValue(factory.getDirectionText(viewModel.entry.getValue()));
    }
}
