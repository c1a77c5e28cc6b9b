package de.talnolor.data;

/**
 * The state of a {@link Resource}.
 */
public enum ResourceStatus {
    SUCCESS, ERROR, LOADING
}
