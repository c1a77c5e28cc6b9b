// Stand-in for Google Play services' ChannelApi: opens byte channels to the stand-in watch nodes
// (WearableDevice). The app reads nothing of the result and the stand-in watch keeps no channel ends, so
// no channel is made.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public final class ChannelApi {
    ChannelApi() {
    }

    public PendingResult<OpenChannelResult> openChannel(GoogleApiClient client, String nodeId, String path) {
        return new PendingResult<>(new OpenChannelResult());
    }

    public interface ChannelListener {
        void onChannelOpened(Channel channel);
    }

    public static final class OpenChannelResult implements Result {
    }
}
