package de.talnolor.maps.google;

import com.google.android.gms.maps.GoogleMap;

/**
 * Notifies the route overlay when the camera animation finished or was cancelled.
 */
class AnimationCallback implements GoogleMap.CancelableCallback {
    final MapCameraAnimatedUpdate parent;

    AnimationCallback(MapCameraAnimatedUpdate parent) {
        this.parent = parent;
    }

    @Override
    public void onFinish() {
        parent.routeOverlay.onCameraAnimationFinished();
    }

    @Override
    public void onCancel() {
        // A cancelled animation is reported the same way as a finished one, so the overlay is
        // notified in either case.
        parent.routeOverlay.onCameraAnimationFinished();
    }
}
