// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served; the crash-reporting and analytics
// host is not here): keeps the kits it is started with, in memory; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static Fabric sInstance;

    private final List<Kit> mKits = new ArrayList<>();

    private Fabric() {
    }

    /** Starts Fabric (once) with these kits. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            sInstance = new Fabric();
            Collections.addAll(sInstance.mKits, kits);
        }
        return sInstance;
    }

    @Override
    public String toString() {
        return "Fabric" + Arrays.toString(mKits.toArray());
    }
}
