/*
 * Shows or hides the footer's Print2Web update element from a Boolean, with null treated as
 * hidden. The adapter feeds it from the view model's secondary enabled state.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class Print2WebUpdateObserver implements Observer {

    final StationTableAdapter adapter;

    Print2WebUpdateObserver(StationTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        updatePrint2WebUpdate((Boolean) o);
    }

    public void updatePrint2WebUpdate(@Nullable Boolean value) {
        adapter.footer.setPrint2WebUpdateVisible(value != null ? value : false);
    }

}
