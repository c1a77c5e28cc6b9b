package de.talnolor.app.screen;

/**
 * The activity's rules for showing screens that are opened from outside, such as links.
 */
public interface ScreenPolicy {
}
