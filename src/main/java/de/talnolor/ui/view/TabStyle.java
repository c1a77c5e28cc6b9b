package de.talnolor.ui.view;

/**
 * How the tabs of a {@link TabHostView} are labelled.
 */
public enum TabStyle {
    /**
     * The title text only.
     */
    TEXT
}
