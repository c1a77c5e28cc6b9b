/*
 * Sets a view's enabled state from each Boolean an observed LiveData emits; a null value is
 * skipped, so the view keeps the enabled state it already had.
 */
package de.talnolor.utils.livedata;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

final class EnabledObserver implements Observer<Boolean> {

    final View view;

    EnabledObserver(View view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Boolean enabled) {
        applyEnabled(enabled);
    }

    public void applyEnabled(@Nullable Boolean enabled) {
        if (enabled != null)
            view.setEnabled(enabled);
    }
}
