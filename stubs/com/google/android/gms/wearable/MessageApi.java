// Stand-in for Google Play services' MessageApi: sends messages to the stand-in watch nodes (WearableDevice).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class MessageApi {
    MessageApi() {
    }

    /**
     * Fails with status 4000 (target node not connected) and request id -1 when the node is not connected.
     */
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        int requestId = WearableDevice.message(nodeId, path, data);
        return new PendingResult<>(new SendMessageResult(
                requestId < 0 ? new Status(WearableDevice.TARGET_NODE_NOT_CONNECTED) : Status.RESULT_SUCCESS, requestId));
    }

    public static final class SendMessageResult implements Result {
        private final Status status;
        private final int requestId;

        SendMessageResult(Status status, int requestId) {
            this.status = status;
            this.requestId = requestId;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public int getRequestId() {
            return requestId;
        }
    }
}
