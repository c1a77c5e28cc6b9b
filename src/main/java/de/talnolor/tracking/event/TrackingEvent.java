package de.talnolor.tracking.event;

import java.io.Serializable;

/**
 * A usage event as a connected device sends it: its type and a value.
 */
public class TrackingEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String type;
    private final Serializable value;

    public TrackingEvent(String type, Serializable value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public Serializable getValue() {
        return value;
    }
}
