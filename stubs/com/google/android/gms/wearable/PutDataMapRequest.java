// Stand-in for Google Play services' PutDataMapRequest: builds a data item from a path and a DataMap.
package com.google.android.gms.wearable;

public final class PutDataMapRequest {
    private final String path;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    /**
     * The in-process data layer stores and delivers every item at once, so all are urgent.
     */
    public PutDataMapRequest setUrgent() {
        return this;
    }

    /**
     * A copy of the content as it is now.
     */
    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(path, new DataMap(dataMap));
    }
}
