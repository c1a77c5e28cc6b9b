package de.talnolor.data;

import java.util.List;

/**
 * A way from one station to another: the sections ridden in order. Departure and arrival times are
 * minutes after midnight of the connection's date.
 */
public class Connection {

    private MapItem from;
    private MapItem to;
    private String date;
    private int depTime;
    private int arrTime;
    private int changes;
    private int duration;
    private List<Journey> sections;

    public MapItem getFrom() {
        return from;
    }

    public MapItem getTo() {
        return to;
    }

    public DateTime getDate() {
        return DateTime.ofDay(date);
    }

    public int getDepartureTime() {
        return depTime;
    }

    public int getArrivalTime() {
        return arrTime;
    }

    public int getChanges() {
        return changes;
    }

    /**
     * Minutes from departure to arrival.
     */
    public int getDuration() {
        return duration;
    }

    public List<Journey> getSections() {
        return sections;
    }
}
