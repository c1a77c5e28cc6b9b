/*
 * Autocomplete adapter for station search. Each search call cancels the previous timer and
 * location request and creates a new SearchRunnable, which starts on a fresh thread after one
 * second. Results come back through showResults on the main thread, while results holds the
 * matching LocationSuggestion list in the same order as the shown texts.
 */
package de.talnolor.widget.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import de.talnolor.data.request.LocationSuggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StationSearchAdapter extends ArrayAdapter<String> {

    List<LocationSuggestion> results = new ArrayList<>();
    SearchRunnable searchTask;
    private Timer searchTimer;

    public StationSearchAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // The returned filter yields empty results and publishes nothing, so typing never filters
        // the list itself.
        return new SuggestionFilter(this);
    }

    public void search(String s) {
        if (searchTimer != null) {
            searchTimer.cancel();
        }

        if (searchTask != null) {
            searchTask.cancel();
        }

        // Replaced before the timer is scheduled, because SearchTimerTask reads this field when it
        // fires.
        searchTask = new SearchRunnable(this, s);

        // delay the search so that fast typing does not start a request per character
        final Timer timer = new Timer();
        final TimerTask task = new SearchTimerTask(this);
        searchTimer = timer;
        searchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // The one-shot timer is cancelled after its single run so its thread ends.
                    timer.cancel();
                }
            }
        }, 1000);
    }

    void showResults(List<String> results) {
        // Posting to the main looper lets the background search threads update the list.
        new Handler(Looper.getMainLooper()).post(new UpdateResultsRunnable(this, results));
    }

    public List<LocationSuggestion> getResults() {
        return results;
    }
}
