// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics 2.x, not served; the crash-reporting
// host is not here): a Fabric kit that keeps the user identifier in memory and reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static String sUserIdentifier;

    public static void setUserIdentifier(String identifier) {
        sUserIdentifier = identifier;
    }

    @Override
    public String toString() {
        return "Crashlytics{user=" + sUserIdentifier + "}";
    }
}
