package de.talnolor.framework;

/**
 * The party that opened a screen; it is handed on to the screens and menus opened from there.
 */
public interface ScreenCallback {
}
