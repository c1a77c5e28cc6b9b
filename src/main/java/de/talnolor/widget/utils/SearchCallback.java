/*
 * Runs when the location provider reports: it searches locations for the task's query near the
 * fix, stores the suggestions in the adapter and posts their display texts. Each adapter change is
 * gated on the task's pending request being set and not cancelled, so a search replaced by a newer
 * query neither overwrites nor shows results.
 */
package de.talnolor.widget.utils;

import android.support.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.request.LocationSuggestion;
import de.talnolor.location.LocationCallback2;
import de.talnolor.location.LocationFix2;
import de.talnolor.search.LocationSearch;
import de.talnolor.net.ResponseDecoder;
import de.talnolor.utils.LocationFormatter;

import java.util.ArrayList;
import java.util.List;

class SearchCallback implements LocationCallback2 {

    final SearchRunnable task;

    SearchCallback(SearchRunnable task) {
        this.task = task;
    }

    /**
     * Returns found only while the request is live, otherwise current. If the provider calls back
     * before requestLocation has returned, pendingRequest is still null and the new results are
     * dropped.
     */
    private <T> T keepIfCurrent(T found, T current) {
        return task.pendingRequest != null && !task.pendingRequest.isCanceled() ? found : current;
    }

    @Override
    public void onResult(@Nullable LocationFix2 fix) {
        try {
            GeoPoint position = null;

            // A null fix searches without a position.
            if (fix != null) {
                position = fix.getGeoPoint();
            }

            // adapter.results is replaced only while the request is still pending and not
            // cancelled.
            task.adapter.results = keepIfCurrent(LocationSearch.search(
                    task.adapter.getContext(),
                    task.query,
                    position,
                    ResponseDecoder.create(task.adapter.getContext()),
                    null
            ), task.adapter.results);

            // Texts are built from adapter.results, which is the older list when this request was
            // cancelled, keeping both lists in the same order.
            List<String> results = new ArrayList<>();
            for (LocationSuggestion item : task.adapter.results) {
                results.add(LocationFormatter.getDisplayText(task.adapter.getContext(), item));
            }

            if (task.pendingRequest != null && !task.pendingRequest.isCanceled()) {
                task.adapter.showResults(results);
            }
        } catch (Exception e) {
            // Any failure, including one from the search, shows null results, again only while the
            // request is live.
            if (task.pendingRequest != null && !task.pendingRequest.isCanceled()) {
                task.adapter.showResults(null);
            }
        }
    }
}
