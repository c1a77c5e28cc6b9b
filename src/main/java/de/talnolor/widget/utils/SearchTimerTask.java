/*
 * Timer task that starts the adapter's search task on a new thread; searchTask is read when it
 * fires.
 */
package de.talnolor.widget.utils;

import java.util.TimerTask;

class SearchTimerTask extends TimerTask {

    final StationSearchAdapter adapter;

    SearchTimerTask(StationSearchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        new Thread(adapter.searchTask).start();
    }
}
