package de.talnolor.currentposition;

import de.talnolor.data.MapItem;
import de.talnolor.data.request.LocationSuggestion;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.place.PlaceRequestListener;

/**
 * Names the point after the place the server found there; without one the point keeps the name
 * made from its coordinates.
 */
class CurrentPositionRequestListener implements PlaceRequestListener {

    final CurrentPositionTask task;

    CurrentPositionRequestListener(CurrentPositionTask task) {
        this.task = task;
    }

    @Override
    public void onPlaceFound(LocationSuggestion place) {
        MapItem item = task.buildPlace(task.point);
        if (place != null && place.getLocation() != null) {
            item.setName(place.getLocation().getName());
        }
        task.listener.onPlaceResult(item);
    }

    @Override
    public void onPlaceError(RequestError error) {
        task.listener.onPlaceResult(task.buildPlace(task.point));
    }
}
