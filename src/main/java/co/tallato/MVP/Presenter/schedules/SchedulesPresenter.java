/*
 * Presenter contract for the schedules screen; its only call logs analytics.
 */
package co.tallato.MVP.Presenter.schedules;

import co.tallato.MVP.View.schedules.SchedulesView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface SchedulesPresenter extends MvpPresenter<SchedulesView> {
    void registerAnalytics();
}
