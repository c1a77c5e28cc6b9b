/*
 * Static helpers the phone uses to talk to the watch, each building a fresh WearClient per call.
 * pushConfig publishes the current config as an urgent data item, and ConfigSyncCallback records
 * the synced version that needsSync later checks; handleChannelOpened and requestDeviceInfo start
 * the channel and capability flows.
 */
package de.talnolor.wear;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.PutDataMapRequest;

import de.talnolor.app.ConfigProvider;
import de.talnolor.storage.PreferenceStore;
import de.talnolor.storage.Preferences;
import de.talnolor.utils.AppInfo;

/**
 * Static helper methods for the communication with the wear device.
 */
public class WearUtils {
    public static boolean syncInProgress = false;

    public static void pushConfig(@NonNull Context context, @Nullable ResultCallback2 callback) {
        PutDataMapRequest request = PutDataMapRequest.create("/talnolor/config/update");
        request.getDataMap().putString("configbytes", ConfigProvider.getInstance().getConfig());
        // The timestamp makes every push differ, so the data item counts as changed even when the
        // config bytes are the same.
        request.getDataMap().putLong("system", System.currentTimeMillis());
        request.setUrgent();
        WearClient wearClient = new WearClient(context);
        wearClient.putDataItem(request, new ConfigSyncCallback(callback));
    }

    public static boolean needsSync(@NonNull Context context) {
        if (AppInfo.isDebug()) {
            return true;
        }
        Preferences prefs = PreferenceStore.get("WearUtils");
        // A stored version that differs from the current version code, higher or lower, triggers a
        // sync, for example stored "41" against code 42.
        return !prefs.contains("lastsyncversion") || Integer.parseInt(prefs.getString("lastsyncversion")) != AppInfo.getVersionCode();
    }

    public static void handleChannelOpened(@NonNull Context context, Channel channel, @Nullable ResultCallback2 callback) {
        WearClient wearClient = new WearClient(context);
        wearClient.getInputStream(channel, new ChannelOpenCallback(context, wearClient, channel, callback));
    }

    public static void requestDeviceInfo(@NonNull Context context, @Nullable DeviceCallback callback) {
        new WearClient(context).getCapability("wear_device", new NearbyNodeCallback(callback));
    }

}
