package de.talnolor.data.history;

import java.util.ArrayList;

/**
 * A snapshot of the location history, newest first.
 */
public class HistoryList extends ArrayList<HistoryItem> {
}
