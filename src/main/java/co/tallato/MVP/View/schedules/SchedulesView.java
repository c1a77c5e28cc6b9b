/*
 * Marker view for the schedules screen; it adds no calls.
 */
package co.tallato.MVP.View.schedules;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface SchedulesView extends MvpView {
}
