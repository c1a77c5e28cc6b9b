package de.talnolor.input.location;

import de.talnolor.data.MapItem;

/**
 * Told which location the user picked.
 */
public interface LocationPickedListener {

    /**
     * @param location the picked location, or null
     * @param buttonId the button the pick was made with
     */
    void onLocationPicked(MapItem location, int buttonId);
}
