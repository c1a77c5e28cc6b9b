package de.talnolor.ui.takemethere.viewmodel;

import android.graphics.drawable.Drawable;

import de.talnolor.data.MapItem;

/**
 * A take-me-there button being edited in the kids' app (layout
 * haf_screen_takemethere_item_edit_kidsapp), which marks a place that is the current position.
 */
public class KidsAppTakeMeThereItemEditModel extends TakeMeThereItemEditModel {

    public KidsAppTakeMeThereItemEditModel(String name, MapItem location, Drawable icon, boolean deleteAvailable) {
        super(name, location, icon, deleteAvailable);
    }

    /**
     * True if the place is the current position (location type 98).
     */
    public boolean isCurrentLocation() {
        return getLocation() != null && getLocation().getType() == 98;
    }
}
