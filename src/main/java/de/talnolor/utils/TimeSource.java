/*
 * A single shared clock whose reading is the system wall clock, in milliseconds since the epoch.
 */
package de.talnolor.utils;

/**
 * The clock the journey planner reads.
 */
public class TimeSource {

    private static final TimeSource instance = new TimeSource();

    public static TimeSource getInstance() {
        return instance;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
