// Stand-in for Google Play services' wearable Asset: binary data sent along with a data item.
package com.google.android.gms.wearable;

public final class Asset {
    private final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] data) {
        return new Asset(data);
    }

    public byte[] getData() {
        return data;
    }
}
