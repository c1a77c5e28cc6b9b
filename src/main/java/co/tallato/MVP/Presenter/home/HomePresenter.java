/*
 * Presenter contract for the home screen, attached to a HomeView; besides loading tiles it exposes
 * one boolean setter per tile type, a first-run check, a user-photo status step and a drawer-width
 * calculation.
 */
package co.tallato.MVP.Presenter.home;

import android.app.Activity;

import co.tallato.MVP.View.home.HomeView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Loads the home tiles; the disable flags keep client-side tiles off the home screen.
 */
public interface HomePresenter extends MvpPresenter<HomeView> {
    void loadTiles();

    void setDisableSchedules(boolean disableSchedules);

    void setDisableRouteMap(boolean disableRouteMap);

    void setDisableTripPlanner(boolean disableTripPlanner);

    void setDisableSpecialEvents(boolean disableSpecialEvents);

    void setDisableRegionalEvents(boolean disableRegionalEvents);

    void setDisableSpecialOffer(boolean disableSpecialOffer);

    void setDisableNotificationTile(boolean disableNotificationTile);

    void setDisableNextDepartureTile(boolean disableNextDepartureTile);

    void setDisableBusLocatorTile(boolean disableBusLocatorTile);

    boolean checkFirstRun();

    void obtainDAIU();

    void handleUserPhotoStatus();

    /**
     * Takes an Activity and returns the drawer width as an int.
     */
    int calculateDrawerWidth(Activity activity);

    void registerAnalytics();
}
