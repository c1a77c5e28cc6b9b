// Stand-in for Google Play services' Wearable (com.google.android.gms.wearable): the entry to the Wear data
// layer, which the stand-in keeps in this process (see WearableDevice).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {
    public static final Api API = new Api("Wearable.API");
    public static final DataApi DataApi = new DataApi();
    public static final MessageApi MessageApi = new MessageApi();
    public static final ChannelApi ChannelApi = new ChannelApi();
    public static final CapabilityApi CapabilityApi = new CapabilityApi();

    private Wearable() {
    }
}
