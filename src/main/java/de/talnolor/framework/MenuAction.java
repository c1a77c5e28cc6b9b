package de.talnolor.framework;

import android.view.MenuItem;

/**
 * An entry of a screen's options menu.
 */
public class MenuAction {

    /**
     * Shown in the action bar where there is room, else in the overflow menu.
     */
    public static final int DEFAULT_TYPE = MenuItem.SHOW_AS_ACTION_IF_ROOM;

    private static int lastId;

    private final int id;
    private final String title;
    private final int type;
    private final int order;
    private int icon;

    /**
     * @param type  how the entry shows, see {@link #DEFAULT_TYPE}
     * @param order position in the menu
     */
    public MenuAction(String title, int type, int order) {
        synchronized (MenuAction.class) {
            this.id = ++lastId;
        }
        this.title = title;
        this.type = type;
        this.order = order;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * The menu item id, unique among all actions.
     */
    int getId() {
        return id;
    }

    String getTitle() {
        return title;
    }

    int getType() {
        return type;
    }

    int getOrder() {
        return order;
    }

    int getIcon() {
        return icon;
    }
}
