package de.talnolor.location.stationtable;

import de.talnolor.location.stationtable.entries.EntryViewModel;

/**
 * The per-minute tick of a board: brings the time shown by every entry row up to date and schedules
 * the next tick at the next full minute.
 */
class CountdownRunnable implements Runnable {
    final StationTableAdapter adapter;

    CountdownRunnable(StationTableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        for (Object item : adapter.items) {
            if (item instanceof EntryViewModel) {
                ((EntryViewModel) item).updateByTime();
            }
        }
        adapter.startCountdown();
    }
}
