package de.talnolor.data;

/**
 * The time a request is made for; a new one stands for now.
 */
public class TimeSettings {

    private final DateTime time;

    public TimeSettings() {
        this.time = new DateTime();
    }

    public DateTime getTime() {
        return time;
    }
}
