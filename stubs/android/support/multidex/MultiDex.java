// Stand-in for android.support.multidex.MultiDex (com.android.support:multidex 1.0.3). The real one
// loads secondary dex files from the APK; on a JVM there are none (and it fails there), so this
// does nothing.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
