// Stand-in for Google Play services' PutDataRequest: a data item to be stored, its path and content.
package com.google.android.gms.wearable;

public final class PutDataRequest {
    final String path;
    final DataMap dataMap;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }
}
