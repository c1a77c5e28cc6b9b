// Stand-in for Google Play services' wearable Asset: binary data sent along with a data item (nothing here reads
// it back, so it keeps none).
package com.google.android.gms.wearable;

public final class Asset {
    private Asset() {
    }

    public static Asset createFromBytes(byte[] data) {
        return new Asset();
    }
}
