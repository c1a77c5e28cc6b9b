package de.talnolor.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that cannot be changed, as it is handed to observers.
 */
public class ContactList<T> {

    private final List<T> items;

    public ContactList(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    public int size() {
        return items.size();
    }

    public T get(int index) {
        return items.get(index);
    }
}
