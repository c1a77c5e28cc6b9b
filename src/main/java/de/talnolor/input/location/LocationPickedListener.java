package de.talnolor.input.location;

import de.talnolor.data.MapItem;

/**
 * Hears the end of a location picker.
 */
public interface LocationPickedListener {

    /**
     * @param location the picked place, or null when the user left the picker without one
     * @param buttonId the dialog button it came through ({@code DialogInterface.BUTTON_*}), or 0 for
     *                 a place picked from the list
     */
    void onLocationPicked(MapItem location, int buttonId);
}
