package de.talnolor.maps.google;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A listener handling view visibility. It waits for the view to be visible and laid out,
 * so pending animations can be completed.
 */
class ViewAttachLayoutListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    final GoogleMapFragment mapView;

    ViewAttachLayoutListener(GoogleMapFragment mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // no-op
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // On detach both registrations are removed, so the listener is not kept past detachment.
        v.removeOnAttachStateChangeListener(this);
        v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        View view = mapView.getView();
        if (view == null) {
            return;
        }
        // Removed after its first layout pass, so each registration triggers at most one retry of
        // the pending update.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // We have just finished laying out to the view hierarchy
        if (mapView.isLaidOut() && view.getVisibility() == View.VISIBLE) {
            // If there is a pending update, apply it now
            if (mapView.pendingUpdate != null) {
                // The pending update is applied only if the view is laid out and visible at this
                // point.
                mapView.setCameraUpdate(mapView.pendingUpdate);
            }
        }
    }
}
