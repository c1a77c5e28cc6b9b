/*
 * Forwards a Boolean LiveData value to the station table adapter, with null treated as false. It
 * then copies the adapter's resulting expanded flag into the footer's countdown state.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class CountdownObserver implements Observer {

    final StationTableAdapter adapter;

    CountdownObserver(StationTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        updateCountdown((Boolean) o);
    }

    public void updateCountdown(@Nullable Boolean value) {
        adapter.setExpanded(value != null ? value : false);
        adapter.footer.setCountdown(adapter.expanded);
    }

}
