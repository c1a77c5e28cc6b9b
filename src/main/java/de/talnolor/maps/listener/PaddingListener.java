package de.talnolor.maps.listener;

import de.talnolor.maps.camera.update.MapPositionChange;
import de.talnolor.maps.events.MapItemSelectEvent;
import de.talnolor.maps.events.MapRouteSelectEvent;
import de.talnolor.maps.events.MapTapEvent;
import de.talnolor.maps.overlay.MapItemOverlay;

/**
 * Hears what happens on a map: padding changes, camera moves, taps and marker events. All calls
 * come on the main thread.
 */
public interface PaddingListener {
    void onPaddingChanged();

    /**
     * The camera came to rest at the position.
     */
    void onPositionChanged(MapPositionChange position);

    void onMapTap(MapTapEvent event);

    void onMapLongTap(MapTapEvent event);

    void onInfoWindowClick(MapItemSelectEvent event);

    /**
     * A marker of an item was tapped, or the user's own position (as its named place).
     */
    void onItemSelected(MapItemSelectEvent event);

    void onRouteSelected(MapRouteSelectEvent event);

    /**
     * @param overlay the dragged item's overlay, null for a marker of no item
     */
    void onMarkerDragged(MapItemOverlay overlay, MapTapEvent event);
}
