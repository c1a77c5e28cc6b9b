/*
 * Shows the run of one board entry as a plain text list of its stops. setJourney must be called
 * before the view is created. onCreateView sets the title, shows a loading text and calls load.
 * load builds a train search from the entry's name, number, station and time, runs it on a new
 * background thread and posts the formatted stops, or a failure text, back to the UI thread.
 * describe picks the journey that matches the entry and turns each of its stops into one line.
 */
package de.talnolor.location.stationtable;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Journey;
import de.talnolor.data.MapItem;
import de.talnolor.data.Product3;
import de.talnolor.data.Stop;
import de.talnolor.data.request.trainsearch.TrainSearchRequest;
import de.talnolor.data.request.trainsearch.TrainSearchRequestParams;
import de.talnolor.framework.BaseScreen;
import de.talnolor.location.stationtable.entries.EntryAdapterFactory;
import de.talnolor.utils.AppInfo;

import java.util.List;

/**
 * The journey of a board entry: its line and direction as the title, and all stops of the run with
 * their times and platforms, loaded from the timetable server by a train search for the run.
 */
public class JourneyDetailsScreen extends BaseScreen {

    private Product3 entry;
    private MapItem station;
    private TextView stopsView;

    public void setJourney(Product3 entry, MapItem station) {
        this.entry = entry;
        this.station = station;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title reads the entry without a null check, which is why setJourney has to come
        // first.
        setScreenTitle(getString(R.string.haf_title_journey, entry.getName(), entry.getDirection()));
        ScrollView root = new ScrollView(getContext());
        stopsView = new TextView(getContext());
        stopsView.setId(R.id.haf_journey_stops);
        int padding = getResources().getDimensionPixelSize(R.dimen.haf_stationtable_padding);
        stopsView.setPadding(padding, padding, padding, padding);
        stopsView.setText(R.string.haf_journey_loading);
        root.addView(stopsView);
        load();
        return root;
    }

    @Override
    protected boolean isRootScreen() {
        return false;
    }

    private void load() {
        final TrainSearchRequestParams params = new TrainSearchRequestParams();
        // The search input is the entry's name, a space, then its number.
        params.setInput(entry.getName() + " " + entry.getNumber());
        params.setStation(station);
        // The stop time counts minutes from the entry's date. It is the departure time when
        // departure is relevant, else the arrival time. 605 minutes add 605 × 60000 = 36,300,000
        // ms, so a date at 00:00 becomes 10:05. The 60000L keeps the product in long.
        int time = entry.getStop().isDepartureRelevant() ? entry.getStop().getDepartureTime() : entry.getStop().getArrivalTime();
        params.setRequestTime(new DateTime(entry.getDate().getMillis() + time * 60000L));
        // Both flags are turned off so that the current date and time are not used in place of the
        // request time set just above.
        params.setUseCurrentDate(false);
        params.setUseCurrentTime(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CharSequence text;
                // Any exception, from the search or from describe, ends in the failure text, so
                // the thread always has some text to post.
                try {
                    text = describe(TrainSearchRequest.search(stopsView.getContext(), params));
                } catch (Exception e) {
                    text = stopsView.getContext().getString(R.string.haf_journey_failed);
                }
                final CharSequence shown = text;
                // Views may only be changed on the UI thread, so the text is posted there instead
                // of being set from this background thread.
                AppInfo.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopsView.setText(shown);
                    }
                });
            }
        }).start();
    }

    /**
     * The stops of the entry's run (the journey with the entry's id, else the first found).
     */
    private CharSequence describe(List<Journey> journeys) {
        Journey journey = null;
        for (Journey found : journeys) {
            // The first journey is kept as a fallback. A later journey replaces it only when its
            // id equals the entry's id, so when several journeys match, the last one wins.
            if (journey == null || found.getId().equals(entry.getId())) {
                journey = found;
            }
        }
        // An empty result list leaves journey null, which shows the failure text.
        if (journey == null) {
            return stopsView.getContext().getString(R.string.haf_journey_failed);
        }
        StringBuilder text = new StringBuilder();
        for (Stop stop : journey.getStops()) {
            // Each stop uses its departure time and platform when departure is relevant, else its
            // arrival time and platform, just as the request did. A line reads the time, two
            // spaces and the stop name, with the platform label added only when a platform is
            // known.
            int time = stop.isDepartureRelevant() ? stop.getDepartureTime() : stop.getArrivalTime();
            String platform = stop.isDepartureRelevant() ? stop.getDeparturePlatform() : stop.getArrivalPlatform();
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(EntryAdapterFactory.formatTime(time)).append("  ").append(stop.getLocation().getName());
            if (platform != null) {
                text.append("  ").append(stopsView.getContext().getString(R.string.haf_platform, platform));
            }
        }
        return text;
    }
}
