/*
 * Copies each String emitted by an observed LiveData into one view's content description, which
 * accessibility services announce; null is handed to setContentDescription as is, and
 * bindContentDescription creates it.
 */
package de.talnolor.utils.livedata;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;

final class ContentDescriptionObserver implements Observer<String> {

    final View view;

    ContentDescriptionObserver(View view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable String description) {
        applyContentDescription(description);
    }

    public void applyContentDescription(@Nullable String description) {
        view.setContentDescription(description);
    }

}
