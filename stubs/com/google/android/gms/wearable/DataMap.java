// Stand-in for Google Play services' DataMap: the typed key/value content of a data item. A getter gives 0 or
// null when the key is missing or holds another type.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public final class DataMap {
    private final Map<String, Object> values;

    public DataMap() {
        values = new HashMap<>();
    }

    DataMap(DataMap copy) {
        values = new HashMap<>(copy.values);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putByteArray(String key, byte[] value) {
        values.put(key, value);
    }

    public byte[] getByteArray(String key) {
        Object value = values.get(key);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    public void putAsset(String key, Asset value) {
        values.put(key, value);
    }
}
