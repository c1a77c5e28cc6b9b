package de.talnolor.location.stationtable.entries;

/**
 * What the entry lists of a board need to know about the board.
 */
public interface EntryListSettings {

    /**
     * True for a departure board, false for arrivals.
     */
    boolean isDeparture();

    /**
     * True when some entries are not on the day the board was asked for.
     */
    boolean hasUnavailableEntry();
}
