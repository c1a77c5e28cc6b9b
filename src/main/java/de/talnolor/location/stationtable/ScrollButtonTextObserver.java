/*
 * Copies each scroll button label from the view model into the footer, passing null through
 * unchanged.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class ScrollButtonTextObserver implements Observer {

    final StationTableAdapter adapter;

    ScrollButtonTextObserver(StationTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        updateScrollText((String) o);
    }

    public void updateScrollText(@Nullable String value) {
        adapter.footer.setScrollButtonText(value);
    }

}
