package de.talnolor.ui.view;

/**
 * Told when the user taps an item of a {@link CustomListView} (e.g. a notice).
 */
public interface MessageClickListener {
    void onItemClick(Object item);
}
