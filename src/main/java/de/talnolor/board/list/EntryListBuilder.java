package de.talnolor.board.list;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.Product3;
import de.talnolor.data.StationTable;

/**
 * The entries of a station board a list shows.
 */
public class EntryListBuilder {

    /**
     * @param count how many entries to show at most; 0 or less shows all
     * @return the first entries of the board, in the board's order
     */
    public List<Product3> build(StationTable table, int count) {
        int size = count > 0 ? Math.min(count, table.getEntryCount()) : table.getEntryCount();
        List<Product3> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entries.add(table.getEntry(i));
        }
        return entries;
    }
}
