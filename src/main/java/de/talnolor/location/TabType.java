package de.talnolor.location;

/**
 * The tabs of the station screen. A tab's id is its name.
 */
public enum TabType {
    DEPARTURE, ARRIVAL, INFO;

    public static TabType fromName(String name) {
        return valueOf(name);
    }
}
