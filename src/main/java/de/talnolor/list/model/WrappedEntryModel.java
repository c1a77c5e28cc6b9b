package de.talnolor.list.model;

import de.talnolor.data.Product3;
import de.talnolor.location.stationtable.entries.EntryAdapterFactory;
import de.talnolor.utils.StationTableUtils;

/**
 * A board entry as a row of the grouped list shows it: its time in the board's direction, as clock
 * time or as minutes from now, and whether it is marked as not on the requested day.
 */
public class WrappedEntryModel {

    private final Product3 entry;
    private final boolean departure;
    private final boolean stationNameVisible;
    private final boolean otherDay;
    private boolean countdown;
    private int countdownMinutes;

    public WrappedEntryModel(Product3 entry, boolean departure, boolean countdown, boolean stationNameVisible,
                             boolean otherDay) {
        this.entry = entry;
        this.departure = departure;
        this.countdown = countdown;
        this.stationNameVisible = stationNameVisible;
        this.otherDay = otherDay;
        this.countdownMinutes = StationTableUtils.getCountdownMinutes(getStopTime(), departure);
    }

    public WrappedEntryModel copy() {
        WrappedEntryModel copy = new WrappedEntryModel(entry, departure, countdown, stationNameVisible, otherDay);
        copy.countdownMinutes = countdownMinutes;
        return copy;
    }

    public Product3 getEntry() {
        return entry;
    }

    public boolean isDeparture() {
        return departure;
    }

    public boolean isCountdown() {
        return countdown;
    }

    public void setCountdown(boolean countdown) {
        this.countdown = countdown;
    }

    public boolean isStationNameVisible() {
        return stationNameVisible;
    }

    /**
     * True when the entry is not on the requested day; its time gets the day-of-search mark.
     */
    public boolean isOtherDay() {
        return otherDay;
    }

    /**
     * The entry's time in the board's direction, in minutes after today's local midnight.
     */
    public int getStopTime() {
        int time = departure ? entry.getStop().getDepartureTime() : entry.getStop().getArrivalTime();
        return EntryAdapterFactory.minutesFromToday(entry.getDate().getDays(), time);
    }

    public int getCountdownMinutes() {
        return countdownMinutes;
    }

    public void setCountdownMinutes(int countdownMinutes) {
        this.countdownMinutes = countdownMinutes;
    }
}
