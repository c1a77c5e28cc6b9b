package de.talnolor.widget.utils;

import java.util.List;

/**
 * Puts a search's display texts into the adapter, on the main thread; null (a failed search)
 * leaves the list empty.
 */
class UpdateResultsRunnable implements Runnable {

    final StationSearchAdapter adapter;
    private final List<String> results;

    UpdateResultsRunnable(StationSearchAdapter adapter, List<String> results) {
        this.adapter = adapter;
        this.results = results;
    }

    @Override
    public void run() {
        adapter.clear();
        if (results != null) {
            adapter.addAll(results);
        }
    }
}
