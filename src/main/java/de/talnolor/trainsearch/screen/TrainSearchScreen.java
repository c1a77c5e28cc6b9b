/*
 * Shows the trains found for the given search parameters as plain text lines in a scrolling view.
 * The view is built with a loading text. A background thread then runs the search and builds one
 * line per journey. It hands the finished text back to the UI thread, which replaces the loading
 * text. setRequestParams must be called before the view is created, because the thread reads
 * requestParams when it starts the search.
 */
package de.talnolor.trainsearch.screen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContext;
import de.talnolor.data.Journey;
import de.talnolor.data.request.trainsearch.TrainSearchRequest;
import de.talnolor.data.request.trainsearch.TrainSearchRequestParams;
import de.talnolor.framework.BaseScreen;
import de.talnolor.framework.ScreenCallback;
import de.talnolor.utils.AppInfo;

import java.util.List;

/**
 * The trains a train search finds, one line each (plain; the train search link shows it).
 */
public class TrainSearchScreen extends BaseScreen {

    private TrainSearchRequestParams requestParams;
    private TextView resultView;

    public TrainSearchScreen(AppContext host, @Nullable ScreenCallback callback) {
        this.host = host;
    }

    public void setRequestParams(TrainSearchRequestParams requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setTitle(R.string.haf_title_trainsearch);
        ScrollView root = new ScrollView(getContext());
        resultView = new TextView(getContext());
        resultView.setText(R.string.haf_journey_loading);
        root.addView(resultView);
        // The search runs off the UI thread; only the finished text is set on the view, and that
        // happens on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder text = new StringBuilder();
                try {
                    List<Journey> journeys = TrainSearchRequest.search(resultView.getContext(), requestParams);
                    // Each journey becomes one line of name, number, arrow and direction, e.g. "RE
                    // 5 → Koblenz".
                    for (Journey journey : journeys) {
                        text.append(journey.getName()).append(' ').append(journey.getNumber()).append(" → ")
                                .append(journey.getDirection()).append('\n');
                    }
                } catch (Exception e) {
                    // Any failure, even one partway through the list, appends the failure text
                    // after whatever lines were already built.
                    text.append(resultView.getContext().getString(R.string.haf_journey_failed));
                }
                final String shown = text.toString();
                AppInfo.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultView.setText(shown);
                    }
                });
            }
        }).start();
        return root;
    }
}
