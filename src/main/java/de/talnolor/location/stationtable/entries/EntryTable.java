package de.talnolor.location.stationtable.entries;

import android.support.annotation.Nullable;

import de.talnolor.data.Product3;
import de.talnolor.data.StationTable;

import java.util.List;

/**
 * The entries of a loaded board that the list shows.
 */
public class EntryTable implements EntryListSettings {

    @Nullable
    public final StationTable stationTable;
    public final List<Product3> entries;
    /**
     * True when some entries are not on the requested day.
     */
    public final boolean hasUnavailableEntry;
    /**
     * True when some entries have a time in the board's direction.
     */
    public final boolean hasValidTime;

    public EntryTable(@Nullable StationTable stationTable, List<Product3> entries, boolean hasUnavailableEntry,
                      boolean hasValidTime) {
        this.stationTable = stationTable;
        this.entries = entries;
        this.hasUnavailableEntry = hasUnavailableEntry;
        this.hasValidTime = hasValidTime;
    }

    @Override
    public boolean isDeparture() {
        return stationTable == null || stationTable.isDeparture();
    }

    @Override
    public boolean hasUnavailableEntry() {
        return hasUnavailableEntry;
    }
}
