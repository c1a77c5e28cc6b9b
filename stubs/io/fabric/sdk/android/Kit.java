// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, not served; the crash-reporting host is not
// here): a part that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
