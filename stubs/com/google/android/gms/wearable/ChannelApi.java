// Stand-in for Google Play services' ChannelApi: opens byte channels to the stand-in watch nodes
// (WearableDevice).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class ChannelApi {
    ChannelApi() {
    }

    /**
     * Fails with status 4000 (target node not connected) and no channel when the node is not connected.
     */
    public PendingResult<OpenChannelResult> openChannel(GoogleApiClient client, String nodeId, String path) {
        Channel channel = WearableDevice.channelTo(nodeId, path);
        return new PendingResult<>(new OpenChannelResult(
                channel == null ? new Status(WearableDevice.TARGET_NODE_NOT_CONNECTED) : Status.RESULT_SUCCESS, channel));
    }

    public interface ChannelListener {
        void onChannelOpened(Channel channel);
    }

    public static final class OpenChannelResult implements Result {
        private final Status status;
        private final Channel channel;

        OpenChannelResult(Status status, Channel channel) {
            this.status = status;
            this.channel = channel;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public Channel getChannel() {
            return channel;
        }
    }
}
