package de.talnolor.data.history;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.MapItem;
import de.talnolor.data.request.stationtable.StationTableRequestParams;

/**
 * The station boards loaded in this run of the app, newest first, one per station and direction.
 * Each board's station also goes into the {@link HistoryRepository}.
 */
public class RequestHistory {

    private static final RequestHistory instance = new RequestHistory();

    private final List<HistoryEntry> entries = new ArrayList<>();

    public static RequestHistory getInstance() {
        return instance;
    }

    public synchronized void add(StationTableRequestParams params) {
        HistoryEntry old = findEntry(params);
        if (old != null) {
            entries.remove(old);
        }
        entries.add(0, new HistoryEntry(params));
        HistoryRepository.add(params.getLocation());
    }

    /**
     * @return the entry for the same station and direction, or null
     */
    public synchronized HistoryEntry findEntry(StationTableRequestParams params) {
        for (HistoryEntry entry : entries) {
            StationTableRequestParams other = entry.getRequestParams();
            if (other.isDeparture() == params.isDeparture() && sameStation(other.getLocation(), params.getLocation())) {
                return entry;
            }
        }
        return null;
    }

    static boolean sameStation(MapItem a, MapItem b) {
        return a.getId() != null ? a.getId().equals(b.getId()) : b.getId() == null && a.getName() != null && a.getName().equals(b.getName());
    }
}
