/*
 * Presenter contract for the notifications screen, attached to a NotificationsView: load
 * notifications and log analytics.
 */
package co.tallato.MVP.Presenter.notifications;

import co.tallato.MVP.View.notifications.NotificationsView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface NotificationsPresenter extends MvpPresenter<NotificationsView> {
    void loadNotifications();

    void registerAnalytics();
}
