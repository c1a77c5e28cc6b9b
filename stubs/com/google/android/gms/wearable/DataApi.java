// Stand-in for Google Play services' DataApi: stores and deletes this device's data items in the in-process
// data layer (WearableDevice).
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public final class DataApi {
    public static final int FILTER_LITERAL = 0;
    public static final int FILTER_PREFIX = 1;

    DataApi() {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        WearableDevice.store(WearableDevice.LOCAL_NODE_ID, request);
        return new PendingResult<>(new DataItemResult());
    }

    /**
     * Deletes the items at the uri's path (FILTER_LITERAL) or under it (FILTER_PREFIX); of the node the uri
     * names, or of every node when it names none (wear:/path).
     */
    public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri, int filterType) {
        WearableDevice.delete(uri, filterType);
        return new PendingResult<>(new DeleteDataItemsResult());
    }

    public static final class DataItemResult implements Result {
    }

    public static final class DeleteDataItemsResult implements Result {
    }
}
