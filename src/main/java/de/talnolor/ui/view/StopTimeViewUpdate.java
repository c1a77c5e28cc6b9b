package de.talnolor.ui.view;

/**
 * What a {@link StopTimeView} shows: a stop time, as clock time or as minutes from now.
 */
public class StopTimeViewUpdate {

    private final int time;
    private final boolean departure;
    private final boolean countdown;

    /**
     * @param time      minutes after today's local midnight
     * @param departure true for a departure time (minutes from now are counted down to it)
     * @param countdown true to show minutes from now
     */
    public StopTimeViewUpdate(int time, boolean departure, boolean countdown) {
        this.time = time;
        this.departure = departure;
        this.countdown = countdown;
    }

    public int getTime() {
        return time;
    }

    public boolean isDeparture() {
        return departure;
    }

    public boolean isCountdown() {
        return countdown;
    }
}
