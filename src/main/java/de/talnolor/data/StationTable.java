package de.talnolor.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A station board: the departures (or arrivals) at a station from a time on, one page or more, and
 * the station's notices.
 */
public class StationTable {

    private MapItem station;
    private boolean departure;
    private String date;
    private String time;
    private int page;
    private boolean hasMore;
    private List<Message> messages;
    private List<Product3> entries;

    public MapItem getLocation() {
        return station;
    }

    public boolean isDeparture() {
        return departure;
    }

    /**
     * The day the board was asked for; the time is {@link #getTime()}.
     */
    public DateTime getDate() {
        return DateTime.ofDay(date);
    }

    /**
     * The time the board starts at, "HH:mm".
     */
    public String getTime() {
        return time;
    }

    /**
     * The last page this board holds, from 0.
     */
    public int getPage() {
        return page;
    }

    /**
     * True when a later page has more entries.
     */
    public boolean hasMore() {
        return hasMore;
    }

    public int getEntryCount() {
        return entries != null ? entries.size() : 0;
    }

    public Product3 getEntry(int index) {
        return entries.get(index);
    }

    public List<Message> getMessages() {
        return messages != null ? messages : Collections.<Message>emptyList();
    }

    /**
     * One filter item per product class found on the board, in the order they first appear.
     */
    public ProductFilterList getProductFilterList() {
        ProductFilterList list = new ProductFilterList();
        int seen = 0;
        for (int i = 0; i < getEntryCount(); i++) {
            int bits = getEntry(i).getProductBits();
            if ((seen & bits) == 0) {
                seen |= bits;
                list.add(new ProductFilter(bits));
            }
        }
        return list;
    }

    /**
     * This board followed by the entries of its next page.
     */
    public StationTable withLater(StationTable later) {
        StationTable joined = new StationTable();
        joined.station = station;
        joined.departure = departure;
        joined.date = date;
        joined.time = time;
        joined.page = later.page;
        joined.hasMore = later.hasMore;
        joined.messages = messages;
        joined.entries = new ArrayList<>();
        for (int i = 0; i < getEntryCount(); i++) {
            joined.entries.add(getEntry(i));
        }
        for (int i = 0; i < later.getEntryCount(); i++) {
            joined.entries.add(later.getEntry(i));
        }
        return joined;
    }
}
