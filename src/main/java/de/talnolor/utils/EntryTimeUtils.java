package de.talnolor.utils;

import de.talnolor.data.DateTime;
import de.talnolor.data.Product3;

/**
 * Compares board entries with the time the board was asked for.
 */
public class EntryTimeUtils {

    /**
     * True when the entry's departure (forward) or arrival falls on the local day of the request
     * time (now for null).
     */
    public static boolean matchesRequestTime(Product3 entry, DateTime requestTime, boolean forward) {
        int minutes = forward ? entry.getStop().getDepartureTime() : entry.getStop().getArrivalTime();
        DateTime time = new DateTime(entry.getDate().getMillis() + minutes * 60000L);
        DateTime request = requestTime != null ? requestTime : new DateTime(TimeSource.getInstance().currentTimeMillis());
        return time.getDays() == request.getDays();
    }
}
