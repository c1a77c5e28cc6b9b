/*
 * Shows a view for each true value from an observed LiveData and sets it GONE otherwise, so a
 * false or null value also frees the view's layout space.
 */
package de.talnolor.utils.livedata;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

final class GoneVisibilityObserver implements Observer<Boolean> {

    final View view;

    GoneVisibilityObserver(View view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Boolean visible) {
        applyVisibility(visible);
    }

    public void applyVisibility(@Nullable Boolean visible) {
        view.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE);
    }

}
