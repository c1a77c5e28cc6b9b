/*
 * Wraps the callback of a config push to the watch: on success it records the app's version code
 * as the last synced version, which WearUtils.needsSync compares against, then notifies the
 * optional inner callback; failures are logged in debug builds and passed on.
 */
package de.talnolor.wear;

import android.util.Log;

import com.google.android.gms.common.api.Result;

import de.talnolor.storage.PreferenceStore;
import de.talnolor.utils.AppInfo;

final class ConfigSyncCallback implements ResultCallback2 {

    final ResultCallback2 callback;

    ConfigSyncCallback(ResultCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Result r) {
        // Stored as a string, so needsSync parses it back with Integer.parseInt.
        PreferenceStore.get("WearUtils").putString("lastsyncversion", "" + AppInfo.getVersionCode());
        if (callback != null)
            callback.onResult(r);
    }

    @Override
    public void onUnavailable() {
        if (AppInfo.isDebug()) {
            Log.e("WearUtils", "Tried sending config to wear. Wear is not available");
        }
        if (callback != null)
            callback.onUnavailable();
    }

    @Override
    public void onError(String err) {
        if (AppInfo.isDebug()) {
            Log.e("WearUtils", "Error sending config to wear: " + err);
        }
        if (callback != null)
            callback.onError(err);
    }
}
