package de.talnolor.wear;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;

import de.talnolor.android.R;
import de.talnolor.app.HomeLocationManager;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Connection;
import de.talnolor.data.MapItem;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.HistoryList;
import de.talnolor.data.history.HistoryRepository;
import de.talnolor.data.serialization.ConnectionParser;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;
import de.talnolor.utils.DrawableProvider;
import de.talnolor.utils.StringCodec;

import java.io.ByteArrayOutputStream;

/**
 * Process-wide singleton. Data item paths: /talnolor/takemethere/<name>, /talnolor/history/<name>,
 * /talnolor/home_loc and /talnolor/dashboard/connection_phone. Every call builds its own WearClient.
 */
public class WearSyncManager {

    /**
     * Holds the context given to init for as long as the process lives.
     */
    @SuppressLint("StaticFieldLeak")
    private static WearSyncManager instance;
    private Context context;
    private String[] takeMeThereIds;

    /**
     * retrieves the ids for the takemethere button to compare the ids prior to syncing and sets the context
     */
    private WearSyncManager(Context context) {
        this.context = context;
        // With TakeMeThere disabled the array is empty, so no item is ever redirected to the home
        // location.
        if (MainConfig.getInstance().isTakeMeThereEnabled()) {
            takeMeThereIds = context.getResources().getStringArray(R.array.haf_takemethere_icon_ids);
        } else {
            takeMeThereIds = new String[0];
        }
    }

    /**
     * Creates a new WearSyncManager if it is not initialized yet
     */
    public static void init(Context context) {
        // Only the first call creates the instance; later contexts are ignored.
        if (instance == null) {
            instance = new WearSyncManager(context);
        }
    }

    /**
     * retrieves the Instance of the WearSync Manager
     * @return the instance, or null if not initialized yet
     */
    public static WearSyncManager getInstance() {
        // syncAll dereferences this without a check, so init must have run first.
        return instance;
    }

    /**
     * Method to sync a TakeMeThereItem with a watch when connected
     * syncs a given takeMeThereItem, unless it's the homelocation which is synced by syncHomeLocation
     * @param toSyncItem the item we want to sync
     * @param callback a callback to do work with the result of the synchronisation
     */
    public void syncTakeMeThere(TakeMeThereItem toSyncItem, @Nullable ResultCallback2 callback) {

        // An item whose icon id equals the first configured id is synced as the home location
        // instead of under its own path.
        if (takeMeThereIds != null && takeMeThereIds.length > 0) {
            //test if the passed in item should be synced as homelocation and if so delegate to sync homelocation
            String id = toSyncItem.getIconId();
            if (id != null && id.equals(takeMeThereIds[0])) {
                if (toSyncItem.getLocation() == null) {
                    deleteHomeLocation(callback);
                } else {
                    syncHomeLocation(toSyncItem.getLocation(), callback);
                }
                return;
            }
        }

        Drawable icon = new DrawableProvider(context).getDrawable(toSyncItem);

        // Only a BitmapDrawable can be compressed into an asset; any other drawable throws before
        // anything is sent.
        if (!(icon instanceof BitmapDrawable)) {
            throw new ClassCastException("Expected BitmapDrawable for TakeMeThereItem");
        }
        //retrieve bitmap and position and name of the icon & the mappoint/station so we can use it in our DataMap
        Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
        MapItem location = toSyncItem.getLocation();
        // The name also forms the data item path, so two items with the same name share one path
        // and the later put replaces the earlier.
        String name = toSyncItem.getName();
        //create Datarequest with corresponding path
        PutDataMapRequest req = PutDataMapRequest.create("/talnolor/takemethere/" + toSyncItem.getName());
        DataMap map = req.getDataMap();
        //update timestamp so we can access the latest item
        map.putLong("system", System.currentTimeMillis());
        //put all gotten values in the map
        map.putString("item_name", name);
        // Keys item_name, item_pos and location are shared with history items.
        map.putInt("item_pos", toSyncItem.getPosition());
        // Without a location, location_name and location are left out of the map.
        if (location != null) {
            map.putString("location_name", location.getName());
            map.putString("location", location.serialize());
        }
        // A null bitmap sends the item with no item_bitmap asset.
        if (bitmap != null) {
            Asset bitmapAsset = bitmapToAsset(bitmap);
            //transfer bitmap as asset
            map.putAsset("item_bitmap", bitmapAsset);
        }
        //our item is urgent and wants to be transmitted as fast as possible
        req.setUrgent();
        //use the callback as parameter for the wearClient
        new WearClient(context).putDataItem(req, new TakeMeThereSyncCallback(this, callback));
    }

    /**
     * Deletes one item by exact path. The home-location id is checked the same way as in
     * syncTakeMeThere, so that item removes /talnolor/home_loc instead.
     */
    public void deleteTakeMeThere(String toDeleteItemName, String id, @Nullable ResultCallback2 callback) {

        if (takeMeThereIds != null && takeMeThereIds.length > 0 && id != null && (id.equals(takeMeThereIds[0]))) {
            //test if the passed in item should be deleted as homelocation and if so delegate the same path to delete the homelocation
            deleteHomeLocation(callback);
        } else {
            new WearClient(context).deleteDataItems(
                    new Uri.Builder()
                            .scheme("wear")
                            .path("/talnolor/takemethere/" + toDeleteItemName).build(), false, new TakeMeThereDeleteCallback(this, callback));
        }
    }

    /**
     * Prefix delete: removes every item whose path starts with /talnolor/takemethere.
     */
    public void deleteAllTakeMeThere(@Nullable ResultCallback2 callback) {
        new WearClient(context).deleteDataItems(
                new Uri.Builder()
                        .scheme("wear")
                        .path("/talnolor/takemethere").build(), true, new DeleteAllTakeMeThereCallback(this, callback));
    }

    /**
     * Sends one request per item, so the callback fires once per item rather than once overall.
     */
    public void syncAllTakeMeThere(@Nullable ResultCallback2 callback) {
        TakeMeThereStore store = TakeMeThereStore.getInstance();
        if (null != store) {
            for (int i = 0; i < store.size(); i++) {
                syncTakeMeThere(store.get(i), callback);
            }
        }
    }

    /**
     * A method to convert a Bitmap to an Asset so it can be transmitted to the watch
     *
     * @param bitmap The Bitmap to convert to an Asset
     * @return The resulting Asset
     */
    private Asset bitmapToAsset(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        return Asset.createFromBytes(byteStream.toByteArray());
    }


    /**
     * syncs a History item to the wearable
     *
     * @param history the history item that should be synced
     */
    public void syncHistoryItem(HistoryItem history, @Nullable ResultCallback2 callback) {
        // The history item must have a location; getName and serialize are called on it.
        MapItem loc = history.getLocation();
        String name = loc.getName();
        //call history dataMapApi
        PutDataMapRequest request = PutDataMapRequest.create("/talnolor/history/" + name);
        // item_pos is 100000 minus the history index: index 0 gives 100000 and index 3 gives
        // 99997, so a lower index ranks higher.
        DataMap map = request.getDataMap();
        //update timestamp
        map.putLong("system", System.currentTimeMillis());
        //add relevant history data
        map.putString("item_name", name);
        //rank the items in reverse order of their index
        map.putInt("item_pos", 100000 - history.getIndex());
        map.putString("location", loc.serialize());
        //histories are urgent, they should be transmitted as fast as possible
        request.setUrgent();
        new WearClient(context).putDataItem(request, new HistorySyncCallback(this, callback));
    }

    /**
     * Exact-path delete of one history item.
     */
    public void deleteHistoryItem(String name, @Nullable ResultCallback2 callback) {
        new WearClient(context).deleteDataItems(
                new Uri.Builder()
                        .scheme("wear")
                        .path("/talnolor/history/" + name).build(), false, new HistoryDeleteCallback(this, callback));
    }

    /**
     * a method to sync all active history points
     */
    public void syncHistory(@Nullable ResultCallback2 callback) {
        //retrieve the history
        HistoryList h = HistoryRepository.getLocationHistory();
        //go through all histories and sync them all
        for (int i = 0; i < h.size(); i++) {
            HistoryItem history = (HistoryItem) h.get(i);
            // Inactive items are skipped; each item is sent with the given callback.
            if (history.isActive()) {
                syncHistoryItem(history, callback);
            }
        }
    }

    /**
     * Prefix delete of every item under /talnolor/history.
     */
    public void deleteAllHistory(@Nullable ResultCallback2 callback) {
        new WearClient(context).deleteDataItems(
                new Uri.Builder()
                        .scheme("wear")
                        .path("/talnolor/history").build(), true, new DeleteAllHistoryCallback(this, callback));
    }

    /**
     * Method to sync the home location with the smartwatch. The Homelocation is identified with the path "/talnolor/home_loc"
     * The location is serialized and put into a Data Map together with its name and a time stamp, then the request is sent as urgent.
     */
    public void syncHomeLocation(MapItem homeLocation, @Nullable ResultCallback2 callback) {
        // Fixed path, so each sync replaces the home location stored before.
        PutDataMapRequest homelocation_request = PutDataMapRequest.create("/talnolor/home_loc");
        DataMap map = homelocation_request.getDataMap();
        //to always push through the right ID, we add a timestamp so we always hande the newest home location
        map.putLong("system", System.currentTimeMillis());
        //put the serialized homelocation in the map because you cant directly send a location via the map
        map.putString("homelocbytes", homeLocation.serialize());
        // homeLocation must be non-null.
        map.putString("homelocname", homeLocation.getName());
        //we want the homelocation update to be synced as quickly as possible
        homelocation_request.setUrgent();
        //use the callback as parameter for the wearClient
        new WearClient(context).putDataItem(homelocation_request, new HomeLocSyncCallback(this, callback));
    }

    /**
     * A method to delete the Homelocation
     */
    public void deleteHomeLocation(@Nullable ResultCallback2 callback) {
        new WearClient(context).deleteDataItems(
                new Uri.Builder()
                        .scheme("wear")
                        .path("/talnolor/home_loc").build(), false, new HomeLocDeleteCallback(this, callback));
    }

    /**
     * A method to sync the dashboardConnection to the watch
     * @param cn The connection to sync to the watch
     */
    public void syncDashboardConnection(@NonNull Connection cn, @Nullable ResultCallback2 callback) {
        // Fixed path: a new connection replaces the previous one.
        PutDataMapRequest req = PutDataMapRequest.create("/talnolor/dashboard/connection_phone");
        DataMap map = req.getDataMap();
        //put the connection as byte-array in the map because you cant directly send a connection via the map
        map.putByteArray("dashboard_connection", StringCodec.encode(ConnectionParser.serialize(cn)));
        //we want the connection to be synced as quickly as possible
        req.setUrgent();
        //add a timestamp so we always handle the newest connection
        map.putLong("system", System.currentTimeMillis());
        //use the callback as parameter for the wearClient
        new WearClient(context).putDataItem(req, new DashboardSyncCallback(this, callback));
    }

    /**
     * removes the connection from the smartwatch
     */

    public void clearDashboardConnection(@Nullable ResultCallback2 callback) {
        // Clearing overwrites the same path with a null byte array instead of deleting the item;
        // the new timestamp makes the content differ.
        PutDataMapRequest req = PutDataMapRequest.create("/talnolor/dashboard/connection_phone");
        DataMap map = req.getDataMap();
        map.putLong("system", System.currentTimeMillis());
        map.putByteArray("dashboard_connection", null);
        //we want the removal to be synced as quickly as possible
        req.setUrgent();

        //use the callback as parameter for the wearClient
        new WearClient(context).putDataItem(req, new ClearDashboardCallback(this, callback));
    }

    /**
     * Method to assemble all data from the phone that is needed for the watch: HomeLocation, TakeMeItems and History
     */
    @WorkerThread
    public static void syncAll() {
        // When the home-location feature is off, the first TakeMeThere item's location stands in
        // for it.
        MapItem homeloc = null;
        if (MainConfig.getInstance().isHomeLocationEnabled()) {
            homeloc = HomeLocationManager.getInstance().getHomeLocation();
        } else if (MainConfig.getInstance().isTakeMeThereEnabled() && TakeMeThereStore.getInstance().size() > 0) {
            homeloc = TakeMeThereStore.getInstance().get(0).getLocation();
        }
        // Without a home location, the item is removed.
        if (null == homeloc) {
            getInstance().deleteHomeLocation(null);
        } else {
            getInstance().syncHomeLocation(homeloc, null);
        }
        // Each call runs on its own WearClient and completes asynchronously, so nothing orders one
        // request after the next. The pauses space them out, so a prefix delete does not land
        // after the syncs that follow it.
        pauseBetweenRequests();

        // Everything is deleted and then resent, so entries removed on this side also disappear
        // from the other side.
        getInstance().deleteAllTakeMeThere(null);
        pauseBetweenRequests();

        getInstance().syncAllTakeMeThere(null);
        pauseBetweenRequests();

        getInstance().deleteAllHistory(null);
        pauseBetweenRequests();

        getInstance().syncHistory(null);
    }

    /**
     * Four pauses add about four seconds to syncAll, so syncAll must run off the main thread.
     */
    private static void pauseBetweenRequests() {
        try {
            // An interrupt only shortens the pause; syncAll then continues with the next request.
            Thread.sleep(1000, 0);
        } catch (InterruptedException e) {
        }
    }
}
