package de.talnolor.data.history;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.MapItem;

/**
 * The places used in this run of the app (the stations of loaded boards), newest first, each once.
 */
public class HistoryRepository {

    private static final List<MapItem> locations = new ArrayList<>();

    static synchronized void add(MapItem location) {
        for (int i = 0; i < locations.size(); i++) {
            if (RequestHistory.sameStation(locations.get(i), location)) {
                locations.remove(i);
                break;
            }
        }
        locations.add(0, location);
    }

    public static synchronized HistoryList getLocationHistory() {
        HistoryList list = new HistoryList();
        for (int i = 0; i < locations.size(); i++) {
            list.add(new HistoryItem(locations.get(i), i));
        }
        return list;
    }
}
