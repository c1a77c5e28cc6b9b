/*
 * Shows the home screen of tiles as a Mosby MVP fragment. The presenter loads tiles and passes
 * them through setTiles into a MainAdapter, which is wrapped in a scale-in animation adapter. On
 * resume the fragment clears the tiles and registers a connectivity callback with MasterActivity.
 * That callback reloads the tiles on each connection change and shows the offline banner when the
 * state is disconnected, unknown or suspended; onPause removes it again. Static fields hold tile
 * fragments, click listeners and a loading flag shared by every instance, and the upload-photo
 * prompt is throttled by a launch count and a first-shown time stored through AppConstants.
 */
package co.tallato.MVP.View.home;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.home.HomePresenter;
import co.tallato.MVP.Presenter.home.HomePresenterImpl;
import co.tallato.MVP.View.home.rec_view.MainAdapter;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Notification;
import co.tallato.sdk.Tile;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class HomeViewImpl extends MvpFragment<HomeView, HomePresenter> implements HomeView {
    private static final String TAG = HomeViewImpl.class.getSimpleName();
    /**
     * Used together with LAUNCHES_UNTIL_PROMPT in onUserHasNoAccountPhoto: the photo prompt
     * repeats only once both the launch count and the elapsed-time thresholds are met.
     */
    private static final int DAYS_UNTIL_PROMPT = 1; //Min number of days
    private static final int LAUNCHES_UNTIL_PROMPT = 2;
    /**
     * While true, hideLoading leaves the loading view visible. It is static, so it is shared by
     * every instance. The offline branch of the connection callback resets it to false.
     */
    public static boolean activeTicketsProcessing = false;

    /**
     * A new instance is created in each onResume, and onPause removes whichever instance the
     * latest onResume added to MasterActivity.
     */
    private OnConnectionChangedListener connectionCallback;
    /**
     * These views are filled by HomeViewImpl_ViewBinding when onCreateView binds, and unbind sets
     * them back to null, which is why the show and hide methods check for null.
     */
    @BindView(R.id.homeRecyclerView) RecyclerView recyclerView;
    @BindView(R.id.bottomLogo) ImageView bottomLogo;
    @BindView(R.id.homeLoadingView) LinearLayout homeLoadingView;
    @BindView(R.id.homeOfflineView) LinearLayout homeOfflineView;

    private MainAdapter adapter;
    /**
     * Static so that onUserHasNoAccountPhoto can dismiss a prompt shown by any instance once the
     * user is no longer logged in.
     */
    private static AlertDialog photoAlertDialog;
    ScaleInAnimationAdapter scaleInAnimationAdapter;

    //TILE FRAGMENTS
    private static Fragment buyTileFragment;
    /**
     * The tile fragments are static, so a value stored through any instance or static setter is
     * seen by every HomeViewImpl.
     */
    private static Fragment availablePassTileFragment;
    private static Fragment activePassTileFragment;
    private static Fragment schedulesTileFragment;
    private static Fragment routeMapsTileFragment;
    private static Fragment notificationTileFragment;
    private static Fragment offerTileFragment;
    private static Fragment specialEventsTileFragment;

    //TILE ONCLICK LISTENERS
    private static View.OnClickListener tripPlannerTileOnClickListener;
    /**
     * Every listener setter except the bus locator one also logs an analytics event named after
     * its tile at the moment the listener is stored.
     */
    private static View.OnClickListener availableTileOnClickListener;
    private static View.OnClickListener schedulesTileOnClickListener;
    private static View.OnClickListener routeMapsTileOnClickListener;
    private static View.OnClickListener specialEventTileOnClickListener;
    private static View.OnClickListener nextDepartureTileOnClickListener;
    private static View.OnClickListener busLocatorTileOnClickListener;

    public static Fragment getBuyTileFragment() {
        return buyTileFragment;
    }

    /**
     * This is an instance method, unlike most of the other setters, but it writes the same static
     * field.
     */
    public void setBuyTileFragment(Fragment buyTileFragment) {
        HomeViewImpl.buyTileFragment = buyTileFragment;
    }

    public static Fragment getAvailablePassTileFragment() {
        return availablePassTileFragment;
    }

    public static void setAvailablePassTileFragment(Fragment availablePassTileFragment) {
        HomeViewImpl.availablePassTileFragment = availablePassTileFragment;
    }

    public static Fragment getActivePassTileFragment() {
        return activePassTileFragment;
    }

    public static void setActivePassTileFragment(Fragment activePassTileFragment) {
        HomeViewImpl.activePassTileFragment = activePassTileFragment;
    }

    public static Fragment getSchedulesTileFragment() {
        return schedulesTileFragment;
    }

    public static void setSchedulesTileFragment(Fragment schedulesTileFragment) {
        HomeViewImpl.schedulesTileFragment = schedulesTileFragment;
    }

    public static Fragment getRouteMapsTileFragment() {
        return routeMapsTileFragment;
    }

    public static void setRouteMapsTileFragment(Fragment routeMapsTileFragment) {
        HomeViewImpl.routeMapsTileFragment = routeMapsTileFragment;
    }

    public static Fragment getNotificationTileFragment() {
        return notificationTileFragment;
    }

    public static void setNotificationTileFragment(Fragment notificationTileFragment) {
        HomeViewImpl.notificationTileFragment = notificationTileFragment;
    }

    public static Fragment getOfferTileFragment() {
        return offerTileFragment;
    }

    public static void setOfferTileFragment(Fragment offerTileFragment) {
        HomeViewImpl.offerTileFragment = offerTileFragment;
    }

    public static Fragment getSpecialEventsTileFragment() {
        return specialEventsTileFragment;
    }

    public static void setSpecialEventsTileFragment(Fragment specialEventsTileFragment) {
        HomeViewImpl.specialEventsTileFragment = specialEventsTileFragment;
    }

    public static View.OnClickListener getTripPlannerTileOnClickListener() {
        return tripPlannerTileOnClickListener;
    }

    public void setTripPlannerTileOnClickListener(View.OnClickListener tripPlannerTileOnClickListener) {
        HomeViewImpl.tripPlannerTileOnClickListener = tripPlannerTileOnClickListener;
        registerAnalytics("Trip Planner Tile Clicked");
    }

    public static View.OnClickListener getAvailableTileOnClickListener() {
        return availableTileOnClickListener;
    }

    public static void setAvailableTileOnClickListener(View.OnClickListener availableTileOnClickListener) {
        HomeViewImpl.availableTileOnClickListener = availableTileOnClickListener;
        registerAnalytics("Available Tile Clicked");
    }

    public static View.OnClickListener getSchedulesTileOnClickListener() {
        return schedulesTileOnClickListener;
    }

    public static void setSchedulesTileOnClickListener(View.OnClickListener schedulesTileOnClickListener) {
        HomeViewImpl.schedulesTileOnClickListener = schedulesTileOnClickListener;
        registerAnalytics("Schedules Tile Clicked");
    }

    public static View.OnClickListener getRouteMapsTileOnClickListener() {
        return routeMapsTileOnClickListener;
    }

    public static void setRouteMapsTileOnClickListener(View.OnClickListener routeMapsTileOnClickListener) {
        HomeViewImpl.routeMapsTileOnClickListener = routeMapsTileOnClickListener;
        registerAnalytics("Route Maps Tile Clicked");
    }

    public static View.OnClickListener getSpecialEventTileOnClickListener() {
        return specialEventTileOnClickListener;
    }

    public static void setSpecialEventTileOnClickListener(View.OnClickListener specialEventTileOnClickListener) {
        HomeViewImpl.specialEventTileOnClickListener = specialEventTileOnClickListener;
        registerAnalytics("Special Events Tile Clicked");
    }

    public static View.OnClickListener getNextDepartureTileOnClickListener() {
        return nextDepartureTileOnClickListener;
    }

    public static void setNextDepartureTileOnClickListener(View.OnClickListener nextDepartureTileOnClickListener) {
        HomeViewImpl.nextDepartureTileOnClickListener = nextDepartureTileOnClickListener;
        registerAnalytics("Next Departure Tile Clicked");
    }

    public static View.OnClickListener getBusLocatorTileOnClickListener() {
        return busLocatorTileOnClickListener;
    }

    /**
     * Stores the listener without logging an analytics event, unlike the other listener setters.
     */
    public static void setBusLocatorTileOnClickListener(View.OnClickListener busLocatorTileOnClickListener) {
        HomeViewImpl.busLocatorTileOnClickListener = busLocatorTileOnClickListener;
    }

    /**
     * Logs a custom Answers event that carries the tile name, unless the SDK reports the one
     * organization excluded from analytics. getOrganization must not return null, or equals
     * throws.
     */
    public static void registerAnalytics(String tileType) {
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            Answers.getInstance().logCustom(new CustomEvent("Home Screen Tiles Clicked")
                    .putCustomAttribute("TILE TYPE", tileType));
        }
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenterImpl();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Fills the @BindView fields through HomeViewImpl_ViewBinding; every later method relies
        // on these views being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run here, before onResume calls adapter.clearTiles, or adapter would still be
        // null.
        initRecyclerView();

        // Users who belong to the One Ticket Organization won't
        // have any analytics showed to them
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            presenter.registerAnalytics();
        }
    }

    private void setupConnectionListening() {

        // Clears and reloads the tiles on every change. For the disconnected, unknown or suspended
        // states it also shows the offline banner and clears the active-tickets flag before
        // calling hideLoading, so that the flag cannot keep the loading view up.
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivity) {
                // A null connectivity value is ignored, leaving the tiles and views unchanged.
                if (connectivity != null) {
                    if (connectivity.getState().equals(NetworkInfo.State.DISCONNECTED) ||
                            connectivity.getState().equals(NetworkInfo.State.UNKNOWN) ||
                            connectivity.getState().equals(NetworkInfo.State.SUSPENDED)) {

                        adapter.clearTiles();
                        presenter.loadTiles();
                        showOfflineView();
                        activeTicketsProcessing = false;
                        hideLoading();
                    } else {
                        adapter.clearTiles();
                        presenter.loadTiles();
                    }
                }
            }
        };

    }

    @Override
    public void hideOfflineView() {
        if (this.homeOfflineView != null)
            homeOfflineView.setVisibility(View.GONE);
    }

    @Override
    public void showOfflineView() {
        if (this.homeOfflineView != null)
            homeOfflineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeOfflineViewColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // an unrecognised string; a null color is skipped.
        if (this.homeOfflineView != null && color != null) {
            homeOfflineView.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Sets the flag before showLoading, so any hideLoading call from the presenter is ignored
     * until disableActiveTicketsProcessing runs.
     */
    public void enableActiveTicketsProcessing() {
        activeTicketsProcessing = true;
        showLoading();
        Log.d(TAG, "Enabled deferring of hideLoading in HomeScreen");
    }

    /**
     * Clears the flag first, because hideLoading would otherwise still see it set and keep the
     * loading view visible.
     */
    public void disableActiveTicketsProcessing() {
        activeTicketsProcessing = false;
        hideLoading();
        Log.d(TAG, "Disabled deferring of hideLoading in HomeScreen");
    }

    public void refreshContent() {
        Log.d(TAG, "Refreshing home screen tiles");
        presenter.loadTiles();
    }

    /**
     * Replaces the adapter's tiles, then notifies both the wrapped MainAdapter and the
     * ScaleInAnimationAdapter that the RecyclerView actually uses.
     */
    @Override
    public void setTiles(ArrayList<Tile> tiles) {
        adapter.setTiles(tiles);
        if (adapter != null)
            adapter.notifyDataSetChanged();

        if (scaleInAnimationAdapter != null)
            scaleInAnimationAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a vertical list with the application context. The RecyclerView gets the animation
     * wrapper rather than MainAdapter itself, so data changes must notify both.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MainAdapter();
        scaleInAnimationAdapter = new ScaleInAnimationAdapter(adapter);

        recyclerView.setAdapter(scaleInAnimationAdapter);
    }

    /**
     * Makes the bottom logo visible with the given drawable resource; getResources needs the
     * fragment to be attached.
     */
    public void showBottomLogo(@DrawableRes int logoLocation) {
        bottomLogo.setVisibility(View.VISIBLE);
        bottomLogo.setImageDrawable(getResources().getDrawable(logoLocation));
    }

    @Override
    public void showLoading() {
        if (homeLoadingView != null) homeLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Hides the loading view only when activeTicketsProcessing is false.
        if (homeLoadingView != null && !activeTicketsProcessing) homeLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the drawer menu, marks a main screen as showing and clears the old tiles, then
        // registers a fresh connection callback. When MasterActivity reports zero notifications,
        // the presenter is told to disable the notification tile.
        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();

        MasterActivity.setIsOnOneOfTheMainScreens(true);
        adapter.clearTiles();
        setupConnectionListening();
        initNetworkScanning();

        if(MasterActivity.notificationsCount == 0) {
            presenter.setDisableNotificationTile(true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clears the SDK's first-time-login flag each time this screen pauses.
        TallatoSDK.setIsFirstTimeLogin(false);
        // Removes the callback added in onResume, so a paused fragment no longer reacts to
        // connection changes.
        unSubscribeNetworkScanning();
    }


    private void initNetworkScanning() {
        MasterActivity.addCallback(connectionCallback);
    }

    private void unSubscribeNetworkScanning() {
        MasterActivity.removeCallback(connectionCallback);
    }

    /**
     * Shows a non-cancelable dialog. Add Photo replaces the container with getPhotoFragment
     * without adding to the back stack, and Skip only dismisses the dialog.
     */
    @Override
    public void handleUserPhotoRejection() {
        //region Dialog - Alerting the user that their photo was rejected
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.photo_rejected))
                .setMessage(getString(R.string.photo_doesnt_meet_requirements))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.add_photo),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                MasterActivity.switchFragmentsWithoutBackStack(R.id.container, getPhotoFragment(), true);
                            }
                        })
                .setNegativeButton(getString(R.string.skip), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
        //endregion
    }

    /**
     * Only a logged-in user is counted, and each call increments a stored counter. On the first
     * call the first-shown time is 0, so the current time is stored and the dialog appears; the
     * time check then fails, so the dialog is not shown twice. A later call shows it again once
     * the count reaches 2 and a day has passed, for example a second call 25 hours later. When the
     * user is logged out, a prompt that is showing is dismissed instead.
     */
    @Override
    public void onUserHasNoAccountPhoto() {
        if(TallatoSDK.isLoggedIn()) {
            long mDialogUploadCount = AppConstants.getUploadPhotoDialogCount();
            //increment the launch count
            mDialogUploadCount++;
            AppConstants.setUploadPhotoDialogCount(mDialogUploadCount);
            //get the first happen
            long mDialogFirstTime = AppConstants.getFirstPhotoUploadDialog();
            //if this is the first time, set the current time
            if (mDialogFirstTime == 0L) {
                mDialogFirstTime = System.currentTimeMillis();
                AppConstants.setFirstPhotoUploadDialog(mDialogFirstTime);
                showDialog();
            }
            //check if it's necessary to show the dialog
            if (mDialogUploadCount >= LAUNCHES_UNTIL_PROMPT) {
                // The trailing L makes the product a long, so 1 * 24 * 60 * 60 * 1000 gives
                // 86,400,000 ms without int overflow.
                if (System.currentTimeMillis() >= mDialogFirstTime + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L)) {
                    showDialog();
                }
            }
        } else if(photoAlertDialog != null && photoAlertDialog.isShowing()) {
            photoAlertDialog.dismiss();
        }
    }


    @Override
    public void updateNotifications(ArrayList<Notification> notificationArrayList) {
        // A null list leaves the notification count unchanged.
        if(notificationArrayList != null) {
            MasterActivity.updateNotificationCount(notificationArrayList);
        }
    }

    /**
     * Keeps the dialog in the static photoAlertDialog so onUserHasNoAccountPhoto can later dismiss
     * it. Unlike the rejection dialog, this one is cancelable and Add Photo adds the new fragment
     * to the back stack.
     */
    public void showDialog(){        //region Dialog - Alerting the user that a photo is not uploaded
        photoAlertDialog = new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.dialog_upload_photo))
                .setMessage(getString(R.string.dialog_upload_photo_body))
                .setNegativeButton(getString(R.string.skip), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.add_photo, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MasterActivity.switchFragmentsWithBackStack(R.id.container, getPhotoFragment(), true);
                    }
                })
                .show();
        //endregion
    }

    /**
     * Returns a new plain Fragment on each call; both photo dialogs navigate to whatever this
     * returns.
     */
    public Fragment getPhotoFragment(){
        return new Fragment();
    }

}
