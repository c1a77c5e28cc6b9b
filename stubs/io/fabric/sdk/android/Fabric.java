// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served; the crash-reporting and analytics
// host is not here): nothing is sent anywhere, so the kits it is started with have nothing to do.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric sInstance;

    private Fabric() {
    }

    /** Starts Fabric (once) with these kits. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            sInstance = new Fabric();
        }
        return sInstance;
    }
}
