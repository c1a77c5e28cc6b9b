package de.talnolor.ui.viewmodel;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;

/**
 * A location as a list shows it: its name (stations in bold) and, while the current position is
 * known, the distance to it.
 */
public class LocationViewModel {

    private final MapItem location;
    @Nullable
    private GeoPoint currentPosition;

    public LocationViewModel(@NonNull Context context, @NonNull MapItem location, @Nullable GeoPoint currentPosition) {
        this.location = location;
        this.currentPosition = currentPosition;
    }

    public void setCurrentPosition(@Nullable GeoPoint currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Nullable
    public GeoPoint getCurrentPosition() {
        return currentPosition;
    }

    public CharSequence getLocationName() {
        return location.getName();
    }

    public Typeface getTextStyle() {
        return location.getType() == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }

    /**
     * True while there is no current position to measure the distance from.
     */
    public boolean isHideDistanceView() {
        return currentPosition == null;
    }

    public MapItem getLocation() {
        return location;
    }
}
