package de.talnolor.data;

import java.util.Collections;
import java.util.List;

/**
 * One run of a line on a date, as the timetable server gives it: line name, train number, product
 * class (the filter bit is {@code 1 << class}), direction and the notices for the line.
 */
public class Product {

    private String id;
    private String name;
    private String number;
    private int productClass;
    private String direction;
    private String date;
    private boolean cancelled;
    private List<Message> messages;

    /**
     * The run's id, unique for the trip and its date.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getProductClass() {
        return productClass;
    }

    public int getProductBits() {
        return 1 << productClass;
    }

    public String getDirection() {
        return direction;
    }

    /**
     * The day the run starts, at local midnight; stop times count from it.
     */
    public DateTime getDate() {
        return DateTime.ofDay(date);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public List<Message> getMessages() {
        return messages != null ? messages : Collections.<Message>emptyList();
    }
}
