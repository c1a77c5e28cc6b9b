/*
 * Marker view for the route map screen; it adds no calls.
 */
package co.tallato.MVP.View.route_map;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface RouteMapView extends MvpView {
}
