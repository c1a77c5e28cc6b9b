package de.talnolor.app;

/**
 * A setting the journey planner needs is missing or cannot be used.
 */
public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }
}
