package de.talnolor.utils;

/**
 * A tracking value as the text the tracker records.
 */
public class ValueConverter {

    public static String convert(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
