package de.talnolor.data;

/**
 * A point in time, in milliseconds since the epoch.
 */
public class DateTime {

    private final long millis;

    /**
     * Now.
     */
    public DateTime() {
        this(System.currentTimeMillis());
    }

    public DateTime(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }
}
