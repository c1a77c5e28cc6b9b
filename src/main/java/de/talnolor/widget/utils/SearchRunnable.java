/*
 * Starts a location request whose answer goes to a SearchCallback. The returned request is kept so
 * the adapter can cancel it when a newer query arrives.
 */
package de.talnolor.widget.utils;

import de.talnolor.data.request.CancelableRequest;
import de.talnolor.location.LocationProvider;

class SearchRunnable implements Runnable {

    final StationSearchAdapter adapter;
    CancelableRequest pendingRequest;
    String query;

    SearchRunnable(StationSearchAdapter adapter, String query) {
        this.adapter = adapter;
        this.query = query;
    }

    @Override
    public void run() {
        try {
            pendingRequest = LocationProvider.getInstance(adapter.getContext()).requestLocation(new SearchCallback(this));
        } catch (Exception e) {
            // A failure shows null results unless the request was already cancelled.
            if (pendingRequest == null || !pendingRequest.isCanceled()) {
                adapter.showResults(null);
            }
        }
    }

    public void cancel() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }
}
