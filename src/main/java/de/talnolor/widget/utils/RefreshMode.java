package de.talnolor.widget.utils;

/**
 * What a widget's refresh alarm does: load the departures anew, redraw the loaded ones (their
 * countdowns move on), or end the refreshes until the widget is next updated.
 */
public enum RefreshMode {
    ONLINE_REFRESH,
    OFFLINE_REFRESH,
    SLEEP_MODE
}
