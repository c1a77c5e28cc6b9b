/*
 * Applies a camera controller's update to the Google map, or parks it on the fragment until the
 * map and its view are ready. When they are ready, it picks a listener by how the update should be
 * shown and hands it, with the view size, to the controller, which builds the CameraUpdate and
 * calls applyUpdate on that listener.
 */
package de.talnolor.maps.google;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import de.talnolor.maps.overlay.google.RouteOverlay;

/**
 * Applies a camera update once the map and its view are ready, otherwise keeps it as pending update.
 */
class CameraUpdateRunnable implements Runnable {
    final GoogleMapFragment mapView;
    final de.talnolor.maps.camera.update.CameraAnimationController controller;

    CameraUpdateRunnable(GoogleMapFragment mapView, de.talnolor.maps.camera.update.CameraAnimationController controller) {
        this.mapView = mapView;
        this.controller = controller;
    }

    @Override
    public void run() {
        GoogleMap map = mapView.getGoogleMap();
        View view = mapView.getView();
        // The controller sizes the update from the view's width and height, so all three must be
        // present. The stored pendingUpdate is replayed through setCameraUpdate by the layout
        // listener once a layout pass finds the view laid out and visible.
        if (map == null || !mapView.isLaidOut() || view == null) {
            mapView.pendingUpdate = controller;
            mapView.attachLayoutListener();
            return;
        }
        // Cleared before applying, so a later layout pass does not apply this update a second
        // time.
        mapView.pendingUpdate = null;
        // Animated with a route overlay uses MapCameraAnimatedUpdate so the overlay learns when
        // the animation ends; animated without one uses MapCameraAnimator; otherwise
        // MapCameraJumper moves at once.
        if (controller.isAnimated()) {
            RouteOverlay routeOverlay = controller.getRouteOverlay();
            if (routeOverlay != null) {
                MapCameraAnimatedUpdate animatedUpdate = new MapCameraAnimatedUpdate(this, map, routeOverlay);
                controller.requestCameraUpdate(mapView.context,
                        mapView.mapConfig, view.getWidth(), view.getHeight(), animatedUpdate);
            } else {
                MapCameraAnimator animator = new MapCameraAnimator(this, map);
                controller.requestCameraUpdate(mapView.context,
                        mapView.mapConfig, view.getWidth(), view.getHeight(), animator);
            }
        } else {
            MapCameraJumper jumper = new MapCameraJumper(this, map);
            controller.requestCameraUpdate(mapView.context,
                    mapView.mapConfig, view.getWidth(), view.getHeight(), jumper);
        }
    }
}
