/*
 * Forwards each changed description text from an observed LiveData straight into an
 * OptionDescriptionView.
 */
package de.talnolor.location;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.ui.view.OptionDescriptionView;

class DescriptionObserver implements Observer {
    final StationTableOverviewFragment fragment;
    final OptionDescriptionView descriptionView;

    DescriptionObserver(StationTableOverviewFragment fragment,
                        OptionDescriptionView descriptionView) {
        this.fragment = fragment;
        this.descriptionView = descriptionView;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        // The raw Observer delivers Object, so a non-String value fails here with
        // ClassCastException. Null passes the cast and reaches the view unchanged.
        applyDescription((String) o);
    }

    public void applyDescription(@Nullable String description) {
        descriptionView.setDescriptionText(description);
    }
}
