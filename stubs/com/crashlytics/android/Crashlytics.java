// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics 2.x, not served; the crash-reporting
// host is not here): a Fabric kit that reports nothing, so it keeps no user identifier.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void setUserIdentifier(String identifier) {
    }
}
