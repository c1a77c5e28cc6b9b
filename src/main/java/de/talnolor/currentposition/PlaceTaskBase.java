package de.talnolor.currentposition;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.GeoPoint;

/**
 * Names a point as a place and hands it to the listener.
 */
public abstract class PlaceTaskBase implements Runnable {

    @NonNull
    final PlaceListener listener;
    @NonNull
    final GeoPoint point;
    final Context context;
    /**
     * The kind of point; 98 is the current position.
     */
    final int mode;

    PlaceTaskBase(@NonNull PlaceListener listener, @NonNull GeoPoint point, Context context, int mode) {
        this.listener = listener;
        this.point = point;
        this.context = context;
        this.mode = mode;
    }
}
