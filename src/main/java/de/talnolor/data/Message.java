package de.talnolor.data;

import java.util.List;

/**
 * A notice the timetable server gives for a station or a line, e.g. a lift out of service.
 */
public class Message {

    private String title;
    private String text;
    private String icon;
    private List<String> stations;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    /**
     * The name of the notice's product icon (e.g. "bus"), or null without an icon.
     */
    public String getIcon() {
        return icon;
    }

    /**
     * True when the notice names the station (notices loaded by {@code MessageLoader} say which
     * stations they are for; those of a board or entry are already its own).
     */
    public boolean isForStation(MapItem station) {
        return stations != null && station != null && stations.contains(station.getId());
    }
}
