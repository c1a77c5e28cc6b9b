package de.talnolor.data;

/**
 * A notice the timetable server gives for a station or a line, e.g. a lift out of service.
 */
public class Message {

    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
