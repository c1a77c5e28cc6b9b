/*
 * Enables the footer's Print2Web buttons when the observed flag is null or false, and disables
 * them when it is true. The adapter registers it on getPrint2WebDownload.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class Print2WebButtonsObserver implements Observer {

    final StationTableAdapter adapter;

    Print2WebButtonsObserver(StationTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        updatePrint2WebButtons((Boolean) o);
    }

    public void updatePrint2WebButtons(@Nullable Boolean value) {
        adapter.footer.setPrint2WebButtonsEnabled(value == null || !value);
    }

}
