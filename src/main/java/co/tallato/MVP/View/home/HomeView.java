/*
 * View contract for the home screen: tiles, loading and offline states with a string colour,
 * notifications, and two user-photo outcomes.
 */
package co.tallato.MVP.View.home;

import co.tallato.sdk.Notification;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface HomeView extends MvpView {
    void setTiles(ArrayList<Tile> tiles);

    void showLoading();

    void hideLoading();

    void showOfflineView();

    void hideOfflineView();

    void changeOfflineViewColor(String color);

    void updateNotifications(ArrayList<Notification> notifications);

    void handleUserPhotoRejection();

    void onUserHasNoAccountPhoto();
}
