/*
 * Turns the board's entries into one row model per entry, in their given order, and always ends
 * the list with the footer model. The plain list and the list grouped by day come from the same
 * builder. The grouped one also inserts a date row wherever the day of an entry's time differs
 * from the day of the entry before it.
 */
package de.talnolor.location.stationtable.entries;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.Product3;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries in time order, one row each, then the footer. Grouped by day, a date row starts each
 * day other than the requested one.
 */
public class UngroupedEntryListAdapter extends BaseEntryListAdapter {

    private final EntryTable table;
    private final EntryAdapterFactory factory;

    public UngroupedEntryListAdapter(@NonNull Context context, @NonNull EntryTable table,
                                     @Nullable FooterViewModel footerModel) {
        super(context, table, footerModel);
        this.table = table;
        this.factory = new EntryAdapterFactory(context);
    }

    @Override
    public List<Object> createEntries(boolean countdown) {
        return create(countdown, false);
    }

    @Override
    public List<Object> createGroupedEntries(boolean countdown) {
        return create(countdown, true);
    }

    private List<Object> create(boolean countdown, boolean byDay) {
        List<Object> items = new ArrayList<>();
        // Both minimum widths are read once per build and passed to every row, so the signet and
        // time columns line up.
        int signetWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_stationtable_signet_min_width);
        int timeWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_stationtable_time_min_width);
        // Starts from the requested day, so entries on that day get no date row. Without a board
        // the starting day is 0.
        int day = table.stationTable != null ? table.stationTable.getDate().getDays() : 0;
        for (Product3 entry : table.entries) {
            DateTime time = entryTime(entry);
            // Compares only with the previous entry's day, so a day that comes back after another
            // day gets a second date row.
            if (byDay && time.getDays() != day) {
                day = time.getDays();
                items.add(new DateEntryViewModel(context, time));
            }
            items.add(new UngroupedEntryViewModel(factory, entry, settings.isDeparture(), countdown,
                    false, signetWidth, 0, timeWidth));
        }
        // The footer model is added last even when it is null.
        items.add(footerModel);
        return items;
    }

    /**
     * The entry's time in the board's direction.
     */
    private DateTime entryTime(Product3 entry) {
        int minutes = settings.isDeparture() ? entry.getStop().getDepartureTime() : entry.getStop().getArrivalTime();
        // Minutes are turned into milliseconds as a long. For example, an arrival at minute 1500
        // lands 90,000,000 ms, that is 25 hours, after the entry's date, which can put it on the
        // next day.
        return new DateTime(entry.getDate().getMillis() + minutes * 60000L);
    }
}
