/*
 * Shows a connection as plain scrolling text. The text has the departure time and origin, the
 * arrival time and destination, and then one paragraph per section with its name and direction.
 * Only the host and the connection are kept from the constructor arguments. The view is built in
 * code when the screen creates its view.
 */
package de.talnolor.ui.planner.screen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContext;
import de.talnolor.data.Connection;
import de.talnolor.data.Journey;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.framework.BaseScreen;
import de.talnolor.framework.ScreenCallback;
import de.talnolor.location.stationtable.entries.EntryAdapterFactory;

/**
 * A connection: from, to, its times and the lines it takes (plain).
 */
public class ConnectionDetailsScreen extends BaseScreen {

    private final Connection connection;

    public ConnectionDetailsScreen(AppContext host, BaseScreen parent, Connection connection,
                                   @Nullable ScreenCallback callback, ConnectionRequestParams requestParams,
                                   boolean editable) {
        this.host = host;
        this.connection = connection;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setTitle(R.string.haf_title_connection);
        // For example, a departure at 08:10 from X, an arrival at 09:00 in Y and one section L
        // toward Z give "08:10  X", "09:00  Y", a blank line and then "L → Z".
        StringBuilder text = new StringBuilder();
        text.append(EntryAdapterFactory.formatTime(connection.getDepartureTime())).append("  ")
                .append(connection.getFrom().getName()).append('\n')
                .append(EntryAdapterFactory.formatTime(connection.getArrivalTime())).append("  ")
                .append(connection.getTo().getName());
        // Sections follow in the order getSections returns them, each after a blank line.
        for (Journey section : connection.getSections()) {
            text.append("\n\n").append(section.getName()).append(" → ").append(section.getDirection());
        }
        // The TextView sits in a ScrollView, so a connection with many sections can be scrolled.
        ScrollView root = new ScrollView(getContext());
        TextView view = new TextView(getContext());
        view.setText(text);
        root.addView(view);
        return root;
    }

    @Override
    protected boolean isRootScreen() {
        return false;
    }
}
