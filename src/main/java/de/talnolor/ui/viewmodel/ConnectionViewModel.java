package de.talnolor.ui.viewmodel;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;

import java.util.List;
import java.util.Locale;

/**
 * A connection in a list (layouts haf_view_connection_simple, haf_view_kidsapp_journey): departure
 * and arrival times, the place it starts from and its lines. A cancelled departure or arrival is
 * marked beside its time.
 */
public class ConnectionViewModel {

    private final Context context;
    private final Connection connection;
    private final Runnable clickAction;

    /**
     * @param clickAction opens the connection
     */
    public ConnectionViewModel(Context context, Connection connection, Runnable clickAction) {
        this.context = context;
        this.connection = connection;
        this.clickAction = clickAction;
    }

    public Connection getConnection() {
        return connection;
    }

    public Spannable getDepartureTime() {
        return formatTime(connection.getDepartureTime());
    }

    public Spannable getArrivalTime() {
        return formatTime(connection.getArrivalTime());
    }

    public Spannable getFromDepartureStopText() {
        return new SpannableString(connection.getFrom().getName());
    }

    public Spannable getDepartureRtText() {
        Stop stop = getStop(true);
        return stop != null && stop.isDepartureCancelled() ? cancelled() : null;
    }

    public boolean isDepartureRtVisible() {
        return getDepartureRtText() != null;
    }

    public Spannable getArrivalRtText() {
        Stop stop = getStop(false);
        return stop != null && stop.isArrivalCancelled() ? cancelled() : null;
    }

    public boolean isArrivalRtVisible() {
        return getArrivalRtText() != null;
    }

    public void onItemClick() {
        clickAction.run();
    }

    /**
     * The stop the connection leaves from (first) or arrives at, or null without sections.
     */
    private Stop getStop(boolean first) {
        List<Journey> sections = connection.getSections();
        if (sections == null || sections.isEmpty()) {
            return null;
        }
        List<Stop> stops = sections.get(first ? 0 : sections.size() - 1).getStops();
        return stops.get(first ? 0 : stops.size() - 1);
    }

    private Spannable cancelled() {
        return new SpannableString(context.getString(R.string.haf_connection_cancelled));
    }

    /**
     * @param minutes minutes after midnight of the connection's date (past 1439 for the next days)
     */
    private static Spannable formatTime(int minutes) {
        return new SpannableString(String.format(Locale.ROOT, "%02d:%02d", minutes / 60 % 24, minutes % 60));
    }
}
