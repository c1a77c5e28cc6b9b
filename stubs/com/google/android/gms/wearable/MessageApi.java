// Stand-in for Google Play services' MessageApi: sends messages to the stand-in watch nodes (WearableDevice).
// The app reads nothing of the result and the stand-in watch keeps no messages, so a message goes nowhere.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public final class MessageApi {
    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        return new PendingResult<>(new SendMessageResult());
    }

    public static final class SendMessageResult implements Result {
    }
}
