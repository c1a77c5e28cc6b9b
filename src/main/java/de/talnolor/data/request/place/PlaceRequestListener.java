package de.talnolor.data.request.place;

import de.talnolor.data.request.LocationSuggestion;
import de.talnolor.data.request.RequestError;

/**
 * Result of a {@link RequestTask}.
 */
public interface PlaceRequestListener {

    /**
     * @param place the place found and its distance from the point in metres
     */
    void onPlaceFound(LocationSuggestion place);

    void onPlaceError(RequestError error);
}
