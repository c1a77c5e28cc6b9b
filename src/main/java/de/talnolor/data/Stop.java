package de.talnolor.data;

/**
 * A trip's stop at a station. Times are minutes after midnight of the trip's date (past 1439 on
 * the following day); -1 means there is no arrival or departure there.
 */
public class Stop {

    private MapItem location;
    private int arrTime = -1;
    private int depTime = -1;
    private String arrPlatform;
    private String depPlatform;
    private boolean arrCancelled;
    private boolean depCancelled;

    public MapItem getLocation() {
        return location;
    }

    public int getArrivalTime() {
        return arrTime;
    }

    public int getDepartureTime() {
        return depTime;
    }

    public String getArrivalPlatform() {
        return arrPlatform;
    }

    public String getDeparturePlatform() {
        return depPlatform;
    }

    /**
     * True where the trip arrives at this stop (not at its first stop).
     */
    public boolean isArrivalRelevant() {
        return arrTime >= 0;
    }

    /**
     * True where the trip departs from this stop (not at its last stop).
     */
    public boolean isDepartureRelevant() {
        return depTime >= 0;
    }

    public boolean isArrivalCancelled() {
        return arrCancelled;
    }

    public boolean isDepartureCancelled() {
        return depCancelled;
    }
}
