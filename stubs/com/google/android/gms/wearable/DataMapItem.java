// Stand-in for Google Play services' DataMapItem: the DataMap content of a data item.
package com.google.android.gms.wearable;

public final class DataMapItem {
    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(new DataMap(item.dataMap));
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
