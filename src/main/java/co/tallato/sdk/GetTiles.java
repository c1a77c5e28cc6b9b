/*
 * Builds the home screen tiles and delivers them to one listener in two steps. execute first
 * checks that the SDK is initialized and reads connectivity once. It then posts getLocalTiles to
 * the main looper; that method reads the pass cache and the notifications database, and when
 * offline it also adds the cached cloud tiles through addCachedCloudTiles. Online, it calls
 * api.getTiles, and an AnswerObserver passes the parsed answer to onData, where saveCloudTiles
 * replaces the tiles database contents. The tiles and notifications databases are both opened with
 * the signed-in flag current at the moment of each call.
 */
package co.tallato.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Home tiles. First, on the main thread, the local tiles: the last available cached pass, the passes in use
 * and one unread notification, plus (offline) the cached cloud tiles that are not online-only.
 * Then, online, GET tiles?oauth_token= (or ?client_id= when signed out): the cloud tiles are
 * cached in the tiles database and handed on on the main thread. Offline, or when the call fails, the
 * listener gets error 5033333 (cloud tiles unavailable), for which Home shows its offline view.
 */
public class GetTiles {

    /**
     * Used for the connectivity check and to open every database read or written here.
     */
    private final Context context;
    /**
     * Receives both tile lists and every error of one execute run.
     */
    private final GetTilesListener callback;

    /**
     * onNextLocalTiles comes once per execute that passes the init check; onNextCloudTiles comes
     * only when the online call returns a readable answer without errors.
     */
    public interface GetTilesListener extends AnswerListener {
        void onNextLocalTiles(ArrayList<Tile> tiles);

        void onNextCloudTiles(ArrayList<Tile> tiles);
    }

    public GetTiles(Context context, GetTilesListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public void execute(API api) {
        // When the SDK is not initialized, the listener gets a single SDK_NOT_INITIALIZED error,
        // and neither tile list nor any network call follows.
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onError(errors, new Throwable(errors.getErrors().get(0).getMessage()));
            return;
        }
        // Read once, so the local list and the choice to call the server agree: offline the local
        // list carries the cached cloud tiles, online the server supplies them.
        final boolean online = ApiUtility.internetIsAvailable(context);
        // Posted, not called: the home presenter asks for the tiles again from inside this callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This runs later on the main thread, so when offline it can reach the listener
                // after the onError below, which is called directly.
                callback.onNextLocalTiles(getLocalTiles(online));
            }
        });
        if (!online) {
            // Offline the run ends here, and onComplete is never called.
            callback.onError(cloudTilesUnavailable(), new Throwable("No network connection."));
            return;
        }
        // The query carries exactly one credential, the auth token when signed in and otherwise
        // the client id.
        Map<Object, Object> query = new HashMap<>();
        if (TallatoSDK.isLoggedIn()) {
            query.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        } else {
            query.put("client_id", TallatoSDK.SDKUtility.getClientId());
        }
        // The request runs on the io scheduler and the answer is observed on the main thread, so
        // onData and the database writes in saveCloudTiles run on the main thread.
        api.getTiles(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AnswerObserver(context, callback, new BMError(TallatoSDK.ResponseCode.API_ERROR, "Failed to parse tiles array.")) {
                    @Override
                    public void onError(Throwable e) {
                        // Replaces the base class's empty BMErrors, so a failed request also
                        // yields 5033333.
                        callback.onError(cloudTilesUnavailable(), e);
                    }

                    @Override
                    void onData(JsonResponse answer) throws IOException, JSONException {
                        // getJSONArray throws JSONException when "tiles" is absent;
                        // AnswerObserver.onNext catches it and reports the unreadable error.
                        callback.onNextCloudTiles(saveCloudTiles(answer.getData().getJSONArray("tiles")));
                    }
                });
    }

    /**
     * A new BMErrors on each call, holding the single 5033333 error.
     */
    private static BMErrors cloudTilesUnavailable() {
        BMErrors errors = new BMErrors();
        errors.add(new BMError(5033333, "Network connectivity error. Cloud tiles are currently unavailable."));
        return errors;
    }

    /** Replaces the cached cloud tiles; returns those the app knows (TileFactory). */
    private ArrayList<Tile> saveCloudTiles(JSONArray tilesJson) throws JSONException, IOException {
        // The cache is cleared before any tile is parsed, so an exception partway through leaves
        // only the tiles saved before it.
        TilesDatabaseManager database = TilesDatabaseManager.getInstance(context, TallatoSDK.isLoggedIn());
        database.clearTilesFromDB();
        ArrayList<Tile> tiles = new ArrayList<>();
        for (int i = 0; i < tilesJson.length(); i++) {
            Tile tile = TileFactory.getTile(tilesJson.getJSONObject(i));
            // TileFactory returns null for a tile it cannot build; such a tile is neither cached
            // nor returned. From three JSON tiles with one unknown type, two are saved and
            // returned.
            if (tile != null) {
                database.save(tile);
                tiles.add(tile);
            }
        }
        return tiles;
    }

    /**
     * Tiles are added in a fixed order: available pass, active passes, notification, then the
     * cached cloud tiles when offline.
     */
    private ArrayList<Tile> getLocalTiles(boolean online) {
        ArrayList<Tile> tiles = new ArrayList<>();
        if (TallatoSDK.isLoggedIn()) {
            PassCacheDatabaseManager passCache = PassCacheDatabaseManager.getInstance(context);
            // A null cache list simply yields no available pass tile.
            ArrayList<Pass> cachedPasses = passCache.getAllCachedPasses(new GregorianCalendar());
            Pass lastAvailablePass = cachedPasses == null ? null : new PassesOrganizerServant(cachedPasses).getLastAvailablePass();
            if (lastAvailablePass != null) {
                tiles.add(new AvailablePassTile(lastAvailablePass));
            }
            ArrayList<Pass> recentPasses = passCache.getRecentPasses().getPasses();
            // At most one ActivePassTile is added, built from the whole recent list, as soon as
            // any pass has status "USING" at the current time.
            for (Pass pass : recentPasses) {
                if (pass.getStatus(new GregorianCalendar()).equals("USING")) {
                    tiles.add(new ActivePassTile(recentPasses));
                    break;
                }
            }
        }
        Notification notification = null;
        for (Notification n : NotificationsDatabaseManager.getInstance(context, TallatoSDK.isLoggedIn()).getCachedNotificationsFromDB()) {
            // Keeps the first unread notification and replaces it only with an unread one shown in
            // tiles when the kept one is not. For [A unread, C unread+shown, D unread+shown], A is
            // kept, then C replaces it, and D does not replace C.
            if (!n.getRead() && (notification == null || (n.getShowInTiles() && !notification.getShowInTiles()))) {
                notification = n;
            }
        }
        if (notification != null) {
            tiles.add(new NotificationTile(notification));
        }
        if (!online) {
            // Online these are left out, because the cloud call delivers fresh ones.
            addCachedCloudTiles(tiles);
        }
        return tiles;
    }

    /** What the listener of an answer (of GetTiles or GetReceipts) hears besides the data. */
    public interface AnswerListener {
        /**
         * errors can be empty, for example from the base AnswerObserver.onError, with the cause
         * only in e.
         */
        void onError(BMErrors errors, Throwable e);

        /**
         * Forwarded from Rx onCompleted, which follows a successful stream and is not called after
         * onError.
         */
        void onComplete();
    }

    /**
     * The answer handling of GetTiles and GetReceipts: the answer's errors (bar the special ones) and an unreadable
     * answer (as the given error) go to the listener's onError, the data to onData; a failed call to onError(Throwable).
     */
    abstract static class AnswerObserver implements Observer<ResponseBody> {
        private final Context context;
        private final AnswerListener listener;
        /**
         * The error reported for an IOException or JSONException while reading or handling the
         * answer.
         */
        private final BMError unreadable;

        AnswerObserver(Context context, AnswerListener listener, BMError unreadable) {
            this.context = context;
            this.listener = listener;
            this.unreadable = unreadable;
        }

        /**
         * Exceptions thrown here are caught in onNext and reported as the unreadable error.
         */
        abstract void onData(JsonResponse answer) throws IOException, JSONException;

        @Override
        public void onCompleted() {
            listener.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            listener.onError(new BMErrors(), e);
        }

        @Override
        public void onNext(ResponseBody responseBody) {
            try {
                // string() reads the whole body and can throw IOException; JsonResponse can throw
                // JSONException.
                JsonResponse jsonResponse = new JsonResponse(responseBody.string());
                // Any error in the answer skips onData, even when data is present.
                if (jsonResponse.getErrors().length() > 0) {
                    BMErrors errors = new BMErrors(jsonResponse);
                    // When handleSpecialErrors returns true, the listener hears nothing for this
                    // answer.
                    if (!TallatoSDK.SDKUtility.handleSpecialErrors(context, errors)) {
                        listener.onError(errors, new Throwable(errors.toString()));
                    }
                    return;
                }
                onData(jsonResponse);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                BMErrors errors = new BMErrors();
                errors.add(unreadable);
                listener.onError(errors, e);
            }
        }
    }

    /**
     * A null cache adds nothing.
     */
    private void addCachedCloudTiles(ArrayList<Tile> tiles) {
        ArrayList<Tile> cached = TilesDatabaseManager.getInstance(context, TallatoSDK.isLoggedIn()).getCachedTilesFromDB();
        if (cached == null) {
            return;
        }
        for (Tile tile : cached) {
            // Online-only tiles are skipped, since no fresh copy can come while offline.
            if (tile.isOnlineOnly()) {
                continue;
            }
            try {
                // Each cached tile is rebuilt through TileFactory from its stored type and data,
                // with online_only false. This requires getTileData to be a JSON object string; a
                // tile that fails to parse is skipped and the others are kept.
                Tile typed = TileFactory.getTile(new JSONObject().put("tile_type", tile.getTileType())
                        .put("online_only", false).put("tile_data", new JSONObject(tile.getTileData())));
                if (typed != null) {
                    tiles.add(typed);
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
    }
}
