package de.talnolor.location.stationtable;

import de.talnolor.data.Product3;

/**
 * Told when the user taps an entry of a board.
 */
public interface EntryClickListener {
    void onEntryClick(Product3 entry);
}
