package de.talnolor.maps.google;

import de.talnolor.currentposition.PlaceListener;
import de.talnolor.data.MapItem;
import de.talnolor.maps.events.MapItemSelectEvent;
import de.talnolor.maps.listener.PaddingListener;
import de.talnolor.utils.AppInfo;

/**
 * Receives the named place of the user's position after a tap on it, on the lookup's thread, and
 * hands it to the map listener as a selected item on the main thread.
 */
class CurrentLocationCallback implements PlaceListener, Runnable {
    final LocationTouchCallback parent;
    final PaddingListener listener;
    private MapItem place;

    CurrentLocationCallback(LocationTouchCallback parent, PaddingListener listener) {
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public void onPlaceResult(MapItem place) {
        this.place = place;
        AppInfo.postOnUiThread(this);
    }

    @Override
    public void run() {
        listener.onItemSelected(new MapItemSelectEvent(place));
    }
}
