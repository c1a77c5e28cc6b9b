/*
 * Loads the tiles shown to the user in two stages through one GetTilesRequestListener. execute
 * first builds local tiles synchronously from the pass cache and the cached notifications, and
 * reports them through onGetLocalTilesRequestSuccess. Then, when the network is available, it
 * sends a GET to the tiles endpoint and reports the parsed cloud tiles through
 * onGetCloudTilesRequestSuccess. Both stages fill the same mTiles list, so the cloud response
 * replaces the local tiles rather than adding to them. The request registers itself with
 * TallatoSDK before sending and removes itself when either response callback runs.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTilesRequest extends ApiRequest implements JsonRestRequestListener {
    private static final String TAG = "GetTilesRequest";
    private Activity activity;
    private GetTilesRequestListener callback;
    private String loadingMessage;
    /**
     * Shared by the local and cloud stages, and the same list object is handed to both success
     * callbacks. A caller that keeps the local list will see it cleared and refilled when the
     * cloud response arrives.
     */
    private ArrayList<Tile> mTiles = new ArrayList<Tile>();

    public interface GetTilesRequestListener {
        public void onGetLocalTilesRequestSuccess(ArrayList<Tile> localTiles);
        public void onGetCloudTilesRequestSuccess(ArrayList<Tile> cloudTiles);
        public void onGetTilesRequestError(BMErrors errors);
    }

    public GetTilesRequest(Activity activity, GetTilesRequestListener callback, String loadingMessage){
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
    }

    public void execute(){
        if(!TallatoSDK.isInitialized()){
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onGetTilesRequestError(errors);
            return;
        }

        // Reset so tiles from an earlier execute on this instance are not reported again.
        mTiles.clear();

        //add data available offline
        addOfflineDataToTilesAndReturnCallback();

        //if we have internet, retrieve cloud data
        if(ApiUtility.internetIsAvailable(activity)){
            String apiUrl = TallatoSDK.SDKUtility.getBaseApiUrl() + "/tiles";
            String queryString = "";
            // Logged-in users authenticate with their OAuth token; otherwise the app's client id
            // is sent, so users who are not logged in still get tiles.
            if(TallatoSDK.isLoggedIn()){
                queryString = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();
            } else {
                queryString = "?client_id=" + TallatoSDK.SDKUtility.getClientId();
            }
            // Registered before the request is sent; each response handler removes it again.
            TallatoSDK.addApiRequest(this);
            Log.d(TAG + " response", "GET " + apiUrl);
            mRequest = new JsonRestRequest(activity, loadingMessage, this, false).get(apiUrl + queryString);
        } else {
            // Reached after the local tiles were already delivered, so the caller gets both a
            // local success and this error from one execute.
            BMErrors errors = new BMErrors();
            errors.add(new BMError(5033333, "Network connectivity error. Cloud tiles are currently unavailable."));
            callback.onGetTilesRequestError(errors);
        }
    }

    /**
     * Pass tiles are added before notification tiles, so that order holds in the list given to
     * onGetLocalTilesRequestSuccess.
     */
    private void addOfflineDataToTilesAndReturnCallback(){
        //handle device cached passes in tile format
        addDevicePassesToTiles();

        // handle offline notifications
        addNotificationToTiles();

        callback.onGetLocalTilesRequestSuccess(mTiles);
    }

    @Override
    public void onSuccessfulResponse(JsonResponse jsonResponse) {
        JSONObject response = jsonResponse.getData();

        TallatoSDK.removeApiRequest(this);
        try {
            // Drops the local tiles so the cloud callback gets only tiles from the response;
            // entries for which TileFactory returns null are skipped.
            mTiles.clear();
            JSONArray tilesJson = response.getJSONArray("tiles");
            for(int i=0; i<tilesJson.length(); i++){
                JSONObject tileJson = tilesJson.getJSONObject(i);
                Tile tile = TileFactory.getTile(tileJson);
                if(tile != null){
                    mTiles.add(tile);
                }
            }
            callback.onGetCloudTilesRequestSuccess(mTiles);
        } catch (JSONException e) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.API_ERROR, "Failed to parse tiles array."));

            // When handleSpecialErrors returns true, the SDK has dealt with the error itself and
            // the callback is not told.
            if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
                callback.onGetTilesRequestError(errors);
            }
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
                callback.onGetTilesRequestError(errors);
            }
        }
    }

    /**
     * Only logged-in users get pass tiles; a null cache result skips both the available pass tile
     * and the active pass tile.
     */
    private void addDevicePassesToTiles() {
        if (!TallatoSDK.isLoggedIn()) {
            return;
        }
        PassCacheDatabaseManager passCacheDatabaseManager = PassCacheDatabaseManager.getInstance(activity);
        Calendar calendar = Calendar.getInstance();
        ArrayList<Pass> cachedPasses = passCacheDatabaseManager.getAllCachedPasses(calendar);

        if (cachedPasses == null){
            return;
        }

        //add available_pass tile for the last available cached pass
        addAvailablePassTile(cachedPasses);

        //add active_pass tile for passes currently in use
        addActivePassTile();
    }

    /**
     * Keeps at most one available_pass tile in mTiles. The tile is built from the pass that
     * PassesOrganizerServant reports as last available, and nothing is added when it returns null.
     */
    private void addAvailablePassTile(ArrayList<Pass> cachedPasses) {
        if (availablePassTileExists()){
            return;
        }
        PassesOrganizerServant organizerServant = new PassesOrganizerServant(cachedPasses);
        Pass lastExpiringPass = organizerServant.getLastAvailablePass();
        if (lastExpiringPass == null) {
            return;
        }
        mTiles.add(new AvailablePassTile(lastExpiringPass));
    }

    private void addActivePassTile() {
        if(!TallatoSDK.isLoggedIn()){
            return;
        }
        PassCacheDatabaseManager passCacheDatabaseManager = PassCacheDatabaseManager.getInstance(activity);
        ArrayList<Pass> passes = passCacheDatabaseManager.getRecentPasses().getPasses();
        if(passes.size() == 0) {
            return;
        }

        // A pass counts as in use when its status at the current time is "USING". The tile is
        // added only if at least one such pass exists, and it is built from the whole recent pass
        // list.
        ArrayList<Pass> usingPasses = new ArrayList<>();
        for (Pass pass : passes){
            if (pass.getStatus(new GregorianCalendar()).equals("USING")){
                usingPasses.add(pass);
            }
        }
        if (usingPasses.size() == 0){
            return;
        }

        mTiles.add(new ActivePassTile(passes));
    }

    @Override
    public void onErroneousResponse(JsonResponse jsonResponse) {
        TallatoSDK.removeApiRequest(this);
        // When local tiles are present, a failed cloud call still reports success with those
        // tiles, so the error is reported only when there is nothing to display.
        if(mTiles.size() == 0) {
            BMErrors errors = new BMErrors(jsonResponse);

            if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
                callback.onGetTilesRequestError(errors);
            }
        } else {
            callback.onGetCloudTilesRequestSuccess(mTiles);
        }
    }

    private boolean availablePassTileExists(){
        for (Tile tile : mTiles){
            if (tile.getTileType().equals("available_pass")){
                return true;
            }
        }
        return false;
    }

    /**
     * Only unread notifications become tiles, and at most one tile is added: a single unread
     * notification is used directly, while several go through chooseNotificationToShow.
     */
    private void addNotificationToTiles() {
        boolean isLoggedIn = TallatoSDK.isLoggedIn();

        NotificationsDatabaseManager notificationsDatabaseManager = NotificationsDatabaseManager.getInstance(activity, isLoggedIn);
        ArrayList<Notification> notifications = notificationsDatabaseManager.getCachedNotificationsFromDB();
        Notification notification;
        if(notifications.size() == 0){
            return;
        }
        ArrayList<Notification> filteredNotifications = new ArrayList<>();
        for (Notification n : notifications){
            if (!n.getRead()){
                filteredNotifications.add(n);
            }
        }
        if (filteredNotifications.size() == 0){
            return;
        } else if (filteredNotifications.size()==1){
            mTiles.add(new NotificationTile(filteredNotifications.get(0)));
            return;
        } else {
            notification = chooseNotificationToShow(filteredNotifications);
        }
        if(notification!=null){
            mTiles.add(new NotificationTile(notification));
        }
    }

    /**
     * Notifications with getShowInTiles true win. For example, with three unread notifications of
     * which two are flagged, the result comes from those two, and the unflagged one is used only
     * when none is flagged.
     */
    private Notification chooseNotificationToShow(ArrayList<Notification> notifications) {
        Notification notification;
        ArrayList<Notification> showWhenUsed = new ArrayList<>();
        ArrayList<Notification> showNow = new ArrayList<>();
        //notifications flagged for tiles take precedence over the rest
        for (Notification n : notifications) {
            if (n.getShowInTiles()) {
                showWhenUsed.add(n);
            } else {
                showNow.add(n);
            }
        }

        notification = getMostRecentNotification(showWhenUsed);
        if (notification != null) {
            return notification;
        }
        notification = getMostRecentNotification(showNow);

        return notification;
    }

    /**
     * Returns null for an empty list and the sole element for a one-item list. Otherwise it sorts
     * the list in place with StartDateComparator and takes the last element, so the caller's list
     * order changes.
     */
    private Notification getMostRecentNotification(ArrayList<Notification> notifications) {
        Notification notification = null;
        if (notifications.size() == 1) {
            notification = notifications.get(0);
        } else if (notifications.size() > 0) {
            int position = notifications.size() - 1;
            Collections.sort(notifications, new Notification.StartDateComparator());
            notification = notifications.get(position);
        }
        return notification;
    }

}
