/*
 * Adds nothing to the general location view model. It only gives these groups their own type, with
 * the same constructor: a context, a location and an optional current position.
 */
package de.talnolor.location.stationtable.entries;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;
import de.talnolor.ui.viewmodel.LocationViewModel;

/**
 * The location of a group of board entries.
 */
public class StationTableLocationViewModel extends LocationViewModel {

    public StationTableLocationViewModel(@NonNull Context context, @NonNull MapItem location,
                                         @Nullable GeoPoint currentPosition) {
        super(context, location, currentPosition);
    }
}
