/*
 * Runs the home screen: it loads notifications and dashboard tiles through the injected BmNetwork
 * and hands the assembled list to the attached HomeView. Tile results come through two callbacks,
 * one for cached local tiles and one for cloud tiles. Both write into the shared mTilesList and
 * into a set of have/added flags, and the cloud stage reads the flags the local stage set to avoid
 * adding a second copy of a tile. Disable flags set through the view's setters decide which tiles
 * are added. Separate entry points check first run and request a token, check the user's photo
 * status, size the navigation drawer and log a screen view.
 */
package co.tallato.MVP.Presenter.home;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.home.HomeView;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.tiles.BusLocatorTile;
import co.tallato.MVP.View.home.tiles.BuyTicketsTile;
import co.tallato.MVP.View.home.tiles.MapsTile;
import co.tallato.MVP.View.home.tiles.NextDepartureTile;
import co.tallato.MVP.View.home.tiles.ScheduleTile;
import co.tallato.MVP.View.home.tiles.TripPlannerTile;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.AvailablePassTile;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetNotifications;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.GetTiles;
import co.tallato.sdk.Notification;
import co.tallato.sdk.NotificationTile;
import co.tallato.sdk.OfferTile;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.PhotoUploadData;
import co.tallato.sdk.RegionalEventsTile;
import co.tallato.sdk.RestClient;
import co.tallato.sdk.SpecialEventsTile;
import co.tallato.sdk.Tile;
import co.tallato.sdk.UploadUserPhotoResponse;
import co.tallato.sdk.UserPhoto;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenterImpl extends MvpBasePresenter<HomeView>
        implements HomePresenter, GetPassesRequest.GetPassesRequestListener
{
    private static final String TAG = "HomePresenterImpl";
    public static GetPassesRequest.GetPassesRequestListener listener;
    @Inject
    BmNetwork bmNetwork;
    /**
     * Set in loadTiles before any request starts; the local stage uses it for string lookups and
     * isNetworkAvailable uses it for the connectivity service.
     */
    private Activity activity;
    /**
     * Event and offer tiles are pulled out of the cloud list in onNext and held here, so
     * onCompleted can append them after the purchase tile.
     */
    private Tile regionalTile;
    private Tile offerTile;
    /**
     * The weHave flags record that a tile of that kind appeared in some result; nothing in this
     * class sets them back to false, so they carry over to later loads.
     */
    private boolean weHaveNotificationsTile;
    private boolean weHaveRegionalEventTile;
    private boolean weHaveOfferTile;
    private boolean weHaveSpecialEventTile;
    /**
     * Disable flags are read while tiles are assembled, so a change affects the next result
     * processed, not tiles the view already shows.
     */
    private boolean disableSchedules;
    private boolean disableTripPlanner;
    private boolean disableRouteMap;
    private boolean disableSpecialEvents;
    private boolean disableRegionalEvents;
    private boolean availableTileExists;
    private boolean disableNextDepartureTile;
    private boolean disableSpecialOffer;
    private boolean disableNotificationTile;
    /**
     * The added flags mark tiles the local stage already placed, so the cloud stage's onCompleted
     * does not add a second copy.
     */
    private boolean addedNotificationsTile;
    private boolean addedBuyTicketsTile;
    private Tile specialTile;
    private boolean disableBusLocatorTile;
    private Notification notification = null;
    /**
     * List handed to the view: cleared at the start of each local result, filled with the local
     * tiles, then extended with the cloud tiles when the cloud stream completes.
     */
    private ArrayList<Tile> mTilesList = new ArrayList<>();
    /**
     * Limits the extra getTiles request made for a cached active_pass tile to one; once true it
     * stays true for the life of this presenter.
     */
    private boolean activeTileSoCallGetTilesApi = false;
    private boolean availableTileExistsInCache;

    public HomePresenterImpl()
    {
        // Fills bmNetwork; every load path dereferences that field, so injection has to happen
        // before loadTiles.
        App.inject(this);
    }

    @Override
    public void loadTiles()
    {
        // The loading indicator is hidden later by the tile callbacks' onComplete or onError, or
        // by the cloud stream's onCompleted.
        if (isViewAttached())
        {
            getView().showLoading();
        }
        activity = App.getActivity();
        // Both requests start at once, and getTiles runs again when the notification stream
        // completes, so the tile callbacks can fire for more than one request.
        loadNotifications();
        getTiles();
    }

    private void loadNotifications()
    {
        // Each notification batch goes to the view as soon as it arrives; errors are only logged,
        // and completion triggers another tile load.
        bmNetwork.getNotifications(1, activity, new GetNotifications.GetNotificationsListener()
        {
            @Override
            public void onNext(ArrayList<Notification> notifications)
            {
                Log.d(TAG, "onNext() called with: notifications = [" + notifications + "]");
                if (isViewAttached())
                {
                    getView().updateNotifications(notifications);
                }
            }

            @Override
            public void onError(BMErrors bmErrors, Throwable e)
            {
                Log.e(TAG, "onGetNotificationsRequestError: ");
            }

            @Override
            public void onComplete()
            {
                Log.d(TAG, "onComplete() getting Notifications");
                getTiles();
            }
        });
    }

    /**
     * Cached tiles arrive in onNextLocalTiles and cloud tiles in onNextCloudTiles; each call
     * registers a new listener, but all listeners share this presenter's fields.
     */
    private void getTiles()
    {

        bmNetwork.getTiles(App.getContext(), new GetTiles.GetTilesListener()
        {

            @Override
            public void onNextLocalTiles(ArrayList<Tile> tiles)
            {
                // Clearing here means each local result replaces the previous local and cloud
                // tiles in the shared list.
                mTilesList.clear();
                for (Tile tile : tiles)
                {
                    // Only the first active_pass tile ever seen starts another request; the flag
                    // is set right after, so later tiles and later local results skip this branch.
                    if (tile.getTileType().equals("active_pass") && !activeTileSoCallGetTilesApi)
                    {
                        getTiles();
                        activeTileSoCallGetTilesApi = true;
                    }
                    Log.d(TAG, "onNextLocalTiles: " + tile.getTileType());
                }
                if (isViewAttached())
                {

                    // Logged-out users always get a purchase tile in the local stage; the flag
                    // then stops the cloud stage from adding its own.
                    if (!TallatoSDK.isLoggedIn())
                    {
                        tiles.add(new BuyTicketsTile(activity
                                .getString(R.string.tile_no_tickets_body)));
                        addedBuyTicketsTile = true;
                    }
                    else
                    {
                        addedBuyTicketsTile = false;
                    }

                    disableNotificationTile = false;

                    // An index loop is used because notification tiles are removed while scanning;
                    // stepping i back after a removal keeps the next tile from being skipped.
                    // Example: for [A, N, B], N is removed at index 1, i drops to 0 and then rises
                    // to 1, so B is still checked.
                    for (int i = 0; i < tiles.size(); i++)
                    {
                        // A cached available pass stops the cloud stage from adding a purchase
                        // tile later.
                        if (tiles.get(i) instanceof AvailablePassTile)
                        {
                            availableTileExistsInCache = true;
                            availableTileExists = true;
                        }
                        if (tiles.get(i) instanceof NotificationTile)
                        {
                            weHaveNotificationsTile = true;
                            notification = ((NotificationTile) tiles.get(i)).getNotification();
                            tiles.remove(i);
                            i--;
                        }
                    }

                    if ("One Ticket".equals("Capital Metro"))
                    {
                        if (!isDisableTripPlanner())
                        {
                            tiles.add(new TripPlannerTile(activity
                                    .getString(R.string.trip_tile_body)));
                        }
                        if (!isDisableSchedules())
                        {
                            if (!AppConstants.getFavoriteSchedule().equals(""))
                            {
                                tiles.add(new ScheduleTile(AppConstants.getFavoriteSchedule()));
                            }
                            else
                            {
                                tiles.add(new ScheduleTile(activity.getString(R.string.schedule_tile_body)));
                            }
                        }
                        if (!isDisableRouteMap())
                        {
                            tiles.add(new MapsTile(activity.getString(R.string.map_tile_body)));
                        }
                        if (!isDisableNextDepartureTile())
                        {
                            tiles.add(new NextDepartureTile(activity.getString(R.string.next_departure_tile_body)));
                        }
                        if (!isDisableBusLocatorTile())
                        {
                            tiles.add(new BusLocatorTile(activity.getString(R.string.bus_locator_title_body)));
                        }
                    }
                    else
                    {
                        // Feature tiles are appended in this order: schedule, route map, next
                        // departure, trip planner, bus locator, each skipped when its disable flag
                        // is set.
                        if (!isDisableSchedules())
                        {
                            // An empty favorite schedule falls back to the default schedule body
                            // text; otherwise the favorite's text becomes the tile body.
                            if (!AppConstants.getFavoriteSchedule().equals(""))
                            {
                                tiles.add(new ScheduleTile(AppConstants.getFavoriteSchedule()));
                            }
                            else
                            {
                                tiles.add(new ScheduleTile(activity
                                        .getString(R.string.schedule_tile_body)));
                            }
                        }
                        if (!isDisableRouteMap())
                        {
                            tiles.add(new MapsTile(activity.getString(R.string.map_tile_body)));
                        }
                        if (!isDisableNextDepartureTile())
                        {
                            tiles.add(new NextDepartureTile(activity.getString(R.string.next_departure_tile_body)));
                        }
                        if (!isDisableTripPlanner())
                        {
                            tiles.add(new TripPlannerTile(activity
                                    .getString(R.string.trip_tile_body)));
                        }
                        if (!isDisableBusLocatorTile())
                        {
                            tiles.add(new BusLocatorTile(activity.getString(R.string.bus_locator_title_body)));
                        }
                    }
                    // The notification removed above is put back at the end, behind the feature
                    // tiles, unless MasterActivity reports that the home screen already created
                    // one; addedNotificationsTile then keeps the cloud stage from adding it again.
                    if(!MasterActivity.isNotificationCreatedFromHomeScreen)
                    {
                        if (weHaveNotificationsTile)
                        {
                            if (!disableNotificationTile)
                            {
                                tiles.add(new NotificationTile(notification));
                                addedNotificationsTile = true;
                            }
                        }
                    }
                    mTilesList.addAll(tiles);

                    // Local tiles are shown only when offline; with a connection the view waits
                    // for the cloud stage, which adds its tiles to this same list before calling
                    // setTiles.
                    if (isViewAttached() && !isNetworkAvailable())
                    {
                        getView().setTiles(mTilesList);
                    }
                }
            }

            @Override
            public void onNextCloudTiles(final ArrayList<Tile> tiles)
            {
                try
                {
                    for (Tile tile : tiles)
                    {
                        Log.d(TAG, "onNextLocalTiles: " + tile.getTileType());
                    }
                    if (isViewAttached())
                    {
                        // The stream iterates over a copy, so onNext can remove tiles from the
                        // original list without disturbing the iteration. Items are emitted on a
                        // new thread but observed on the main thread, so onNext and onCompleted
                        // run there one at a time.
                        Observable.from(new ArrayList<Tile>(tiles))
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Tile>()
                                {
                                    @Override
                                    public void onCompleted()
                                    {
                                        Log.i(TAG, "Completed getting all tiles");
                                        // The purchase tile is added only if the local stage did
                                        // not add one and no available pass tile was seen, locally
                                        // or in this stream.
                                        if (!addedBuyTicketsTile)
                                        {
                                            if (!availableTileExists)
                                            {
                                                tiles.add(new BuyTicketsTile(App.getActivity()
                                                        .getString(R.string.tile_no_tickets_body)));
                                            }
                                        }
                                        // Held tiles are appended after the remaining cloud tiles
                                        // in a fixed order (offer, special events, regional
                                        // events, then notification), each only if its disable
                                        // flag is clear.
                                        if (weHaveOfferTile)
                                        {
                                            if (!disableSpecialOffer)
                                            {
                                                tiles.add(offerTile);
                                            }
                                        }
                                        if (weHaveSpecialEventTile)
                                        {
                                            if (!disableSpecialEvents)
                                            {
                                                tiles.add(specialTile);
                                            }
                                        }
                                        if (weHaveRegionalEventTile)
                                        {
                                            if (!disableRegionalEvents)
                                            {
                                                tiles.add(regionalTile);
                                            }
                                        }
                                        if (weHaveNotificationsTile)
                                        {
                                            if (!disableNotificationTile)
                                            {
                                                if(!MasterActivity.isNotificationCreatedFromHomeScreen)
                                                {
                                                    if (!addedNotificationsTile)
                                                    {
                                                        tiles.add(new NotificationTile(notification));
                                                    }
                                                }
                                            }
                                        }
                                        // Cloud tiles are added behind the local tiles already in
                                        // the list, so setTiles receives both.
                                        mTilesList.addAll(tiles);
                                        if (isViewAttached())
                                        {
                                            getView().setTiles(mTilesList);
                                            getView().hideLoading();
                                            getView().hideOfflineView();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e)
                                    {
                                        Log.e(TAG, "onError: " + e.getMessage());
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(Tile tile)
                                    {
                                        // A cloud available pass replaces any cached one: every
                                        // AvailablePassTile is removed from the shared list,
                                        // stepping i back after each removal so adjacent ones are
                                        // not skipped.
                                        if (tile instanceof AvailablePassTile)
                                        {
                                            availableTileExists = true;
                                            for (int i = 0; i < mTilesList.size(); i++)
                                            {
                                                if (mTilesList.get(i) instanceof AvailablePassTile)
                                                {
                                                    mTilesList.remove(i);
                                                    i--;
                                                }
                                            }
                                        }
                                        // Tiles of these kinds are taken out of the cloud list and
                                        // remembered here; onCompleted re-adds them at the end.
                                        if ((tile instanceof NotificationTile))
                                        {
                                            weHaveNotificationsTile = true;
                                            notification = ((NotificationTile) tile).getNotification();
                                            tiles.remove(tile);
                                        }
                                        if (tile instanceof SpecialEventsTile)
                                        {
                                            specialTile = tile;
                                            weHaveSpecialEventTile = true;
                                            tiles.remove(tile);
                                        }
                                        if (tile instanceof RegionalEventsTile)
                                        {
                                            regionalTile = tile;
                                            weHaveRegionalEventTile = true;
                                            tiles.remove(tile);
                                        }
                                        if (tile instanceof OfferTile)
                                        {
                                            offerTile = tile;
                                            weHaveOfferTile = true;
                                            tiles.remove(tile);
                                        }

                                    }
                                });
                    }
                }
                catch (Exception e)
                {
                    // An exception while setting up the stream is printed and swallowed; hiding
                    // the loading indicator is left to the outer onComplete or onError.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(BMErrors bmErrors, Throwable e)
            {
                // Loading is hidden on every error; only the first reported error is checked, and
                // the offline view is shown when its code is 5033333.
                Log.e(TAG, bmErrors.toString());
                if (isViewAttached())
                {
                    getView().hideLoading();
                }
                if (bmErrors.getErrors().get(0).getCode() == 5033333)
                {
                    if (isViewAttached())
                    {
                        getView().showOfflineView();
                    }
                }
            }

            @Override
            public void onComplete()
            {
                // Clears the view's static processing flag each time a tile request completes.
                HomeViewImpl.activeTicketsProcessing = false;
                if (isViewAttached())
                {
                    getView().hideLoading();
                }
                Log.d(TAG, "onCompleted getting tiles");
            }
        });
    }


    @Override
    public void setDisableSchedules(boolean _disableSchedules)
    {
        this.disableSchedules = _disableSchedules;
    }

    @Override
    public void setDisableRouteMap(boolean _disableRouteMap)
    {
        this.disableRouteMap = _disableRouteMap;
    }

    @Override
    public void setDisableTripPlanner(boolean _disableTripPlanner)
    {
        this.disableTripPlanner = _disableTripPlanner;
    }

    @Override
    public void setDisableSpecialEvents(boolean _disableSpecialEvents)
    {
        this.disableSpecialEvents = _disableSpecialEvents;
    }

    @Override
    public void setDisableRegionalEvents(boolean _disableRegionalEvents)
    {
        this.disableRegionalEvents = _disableRegionalEvents;
    }

    @Override
    public void setDisableSpecialOffer(boolean _disableSpecialOffer)
    {
        this.disableSpecialOffer = _disableSpecialOffer;
    }

    @Override
    public void setDisableNotificationTile(boolean disableNotificationTile)
    {
        this.disableNotificationTile = disableNotificationTile;
    }

    @Override
    public void setDisableNextDepartureTile(boolean disableNextDepartureTile)
    {
        this.disableNextDepartureTile = disableNextDepartureTile;
    }

    @Override
    public void setDisableBusLocatorTile(boolean disableBusLocatorTile)
    {
        this.disableBusLocatorTile = disableBusLocatorTile;
    }

    @Override
    public boolean checkFirstRun()
    {
        // Reads the stored first-run flag that obtainDAIU sets to false once a token is obtained.
        return AppConstants.getIsFirstRun();
    }

    @Override
    public void obtainDAIU()
    {
        // Only a true result clears the first-run flag, so a false result or an error leaves it
        // set.
        BmNetwork.getInstance().obtainDaiuToken(App.getActivity(), new BmNetwork.ObtainDaiuTokenListener()
        {
            @Override
            public void onNext(boolean value)
            {
                Log.d(TAG, "onExchangeNext");

                if (value)
                {
                    AppConstants.setIsFirstRun(false);
                    Log.d(TAG, "Daiu token obtained");
                }

            }


            @Override
            public void onError(BMErrors bmErrors, Throwable e)
            {
                // Every error message is logged; nothing is passed to the view.
                for (BMError error : bmErrors.getErrors())
                {
                    Log.e(TAG, error.getMessage());
                }
            }

            @Override
            public void onComplete()
            {
                Log.d(TAG, "onComplete");
            }
        });
    }

    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> passes)
    {

    }

    @Override
    public void onGetPassesRequestSuccess(Passes passes)
    {

    }

    @Override
    public void onGetPassesRequestError(BMErrors bmErrors)
    {

    }

    @Override
    public void handleUserPhotoStatus()
    {
        Log.d(TAG, "handleUserPhotoStatus()");
        // Requests the user's photo with the stored auth token; the view hears about a rejected
        // photo or a missing photo, and nothing else.
        final Call<UploadUserPhotoResponse> call = RestClient.get().getUserPhotos(TallatoSDK.SDKUtility.getAuthToken());

        call.enqueue(new Callback<UploadUserPhotoResponse>()
        {
            @Override
            public void onResponse(Response<UploadUserPhotoResponse> response, Retrofit retrofit)
            {
                // A non-success status is only logged, and a success with null data does nothing.
                if (response.isSuccess())
                {
                    PhotoUploadData data = response.body().getData();
                    if (data != null)
                    {
                        final UserPhoto userPhoto = data.getUserPhoto();
                        if (userPhoto != null)
                        {
                            // The photo is cached on its own thread; the rejection check below
                            // runs without waiting for it.
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    TallatoSDK.SDKUtility.setUserPhoto(userPhoto);
                                }
                            }).start();

                            // The comparison ignores case, so "rejected" also counts.
                            if (userPhoto.getStatus().equalsIgnoreCase("REJECTED"))
                            {
                                if (isViewAttached())
                                {
                                    getView().handleUserPhotoRejection();
                                }
                            }
                        }
                        else
                        {
                            if (isViewAttached())
                            {
                                getView().onUserHasNoAccountPhoto();
                            }
                        }
                    }
                }
                else
                {
                    Log.e(TAG, "onResponse() called with: response code = [" + response.code() + "], message = [" + response.message() + "]");
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                Log.e(TAG, t.getMessage(), t);
            }
        });
    }

    @Override
    public int calculateDrawerWidth(Activity activity)
    {
        final int IMAGE_SIZE = 56;
        final int DRAWER_MAX_WIDTH = 320;
        final DisplayMetrics metrics = new DisplayMetrics();
        final Resources resources = activity.getResources();

        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Converts the screen width from pixels to dp by dividing by density.
        final float publicTransitWidth = metrics.widthPixels / resources.getDisplayMetrics().density;
        final float value = publicTransitWidth - IMAGE_SIZE;
        // The width is screen dp minus 56, capped at 320 dp. Example: 1080 px at density 3 is 360
        // dp, minus 56 gives 304, under the cap, so 912 px; 1600 px at density 2 is 800 dp, minus
        // 56 gives 744, capped to 320, so 640 px.
        final float dp = Math.min(value, DRAWER_MAX_WIDTH);
        final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());

        // The cast drops any fraction, so 912.6 becomes 912.
        return (int) px;
    }

    @Override
    public void registerAnalytics()
    {

        // Logs the same fixed content-view event on each call.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Home Screen Entered")
                .putContentType("Home Screen of the App")
                .putContentId("HOME"));

    }

    /**
     * The private getters are read by the local-tile stage; the public ones below are not read
     * inside this class.
     */
    private boolean isDisableRouteMap()
    {
        return disableRouteMap;
    }

    private boolean isDisableTripPlanner()
    {
        return disableTripPlanner;
    }

    private boolean isDisableSchedules()
    {
        return disableSchedules;
    }

    public boolean isDisableSpecialEvents()
    {
        return disableSpecialEvents;
    }

    public boolean isDisableRegionalEvents()
    {
        return disableRegionalEvents;
    }

    public boolean isDisableSpecialOffer()
    {
        return disableSpecialOffer;
    }

    public boolean isDisableNotificationTile()
    {
        return disableNotificationTile;
    }

    private boolean isDisableBusLocatorTile()
    {
        return disableBusLocatorTile;
    }

    public boolean isDisableNextDepartureTile()
    {
        return disableNextDepartureTile;
    }

    private boolean isNetworkAvailable()
    {
        // True only when an active network exists and reports connected.
        final ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
