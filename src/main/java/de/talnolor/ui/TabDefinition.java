package de.talnolor.ui;

import de.talnolor.framework.BaseScreen;

/**
 * A tab of a {@link de.talnolor.ui.view.TabHostView}: its id, its title and the screen it shows.
 */
public class TabDefinition {

    private final String id;
    private final int titleResId;
    private final BaseScreen screen;

    public TabDefinition(String id, int titleResId, BaseScreen screen) {
        this.id = id;
        this.titleResId = titleResId;
        this.screen = screen;
    }

    public String getId() {
        return id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public BaseScreen getScreen() {
        return screen;
    }
}
