/*
 * Shows or hides the footer's Print2Web download element from a Boolean, with null treated as
 * hidden. The adapter feeds it from the view model's primary enabled state.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class Print2WebDownloadObserver implements Observer {

    final StationTableAdapter adapter;

    Print2WebDownloadObserver(StationTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        updatePrint2WebDownload((Boolean) o);
    }

    public void updatePrint2WebDownload(@Nullable Boolean value) {
        adapter.footer.setPrint2WebDownloadVisible(value != null ? value : false);
    }

}
