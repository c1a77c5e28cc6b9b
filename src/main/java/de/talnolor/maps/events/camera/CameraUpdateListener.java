package de.talnolor.maps.events.camera;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;

/**
 * Applies a camera update to a map: moved at once or animated.
 */
public interface CameraUpdateListener {
    void applyUpdate(@Nullable CameraUpdate update);
}
