/*
 * Rebuilds the entry's screen-reader description whenever an observed source changes. The value
 * passed in is ignored, and the whole text is rebuilt through the factory from the view model's
 * current state.
 */
package de.talnolor.location.stationtable.entries;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

/**
 * The screen-reader description of the entry.
 */
class ContentDescriptionObserver implements Observer {
    final EntryViewModel viewModel;
    final EntryAdapterFactory factory;

    ContentDescriptionObserver(EntryViewModel viewModel, EntryAdapterFactory factory) {
        this.viewModel = viewModel;
        this.factory = factory;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        viewModel.contentDescription.setValue(factory.getContentDescription(viewModel));
    }
}
