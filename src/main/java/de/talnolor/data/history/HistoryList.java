package de.talnolor.data.history;

<<<<<<< HEAD
import java.util.List;

/**
 * The items of the location history, newest first.
 */
public class HistoryList {

    private final List<HistoryItem> items;

    HistoryList(List<HistoryItem> items) {
        this.items = items;
    }

    public int size() {
        return items.size();
    }

    public HistoryItem get(int index) {
        return items.get(index);
    }
=======
import java.util.ArrayList;

/**
 * A snapshot of the location history, newest first.
 */
public class HistoryList extends ArrayList<HistoryItem> {
>>>>>>> timetable
}
