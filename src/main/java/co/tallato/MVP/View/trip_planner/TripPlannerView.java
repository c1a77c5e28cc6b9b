/*
 * Marker view for the trip planner screen; it adds no calls.
 */
package co.tallato.MVP.View.trip_planner;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface TripPlannerView extends MvpView {
}
