package de.talnolor.data.takemethere;

import de.talnolor.data.MapItem;

/**
 * A take-me-there button: a place the user goes to often, shown with its name and one of the
 * icons of R.array.haf_takemethere_icon_ids at a position in the row of buttons.
 */
public class TakeMeThereItem {

    private String name;
    private String iconId;
    private int position;
    private MapItem location;

    public String getName() {
        return name;
    }

    public String getIconId() {
        return iconId;
    }

    public int getPosition() {
        return position;
    }

    public MapItem getLocation() {
        return location;
    }
}
