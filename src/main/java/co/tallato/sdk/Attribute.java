/*
 * Holds one attribute and carries it between components as a Parcelable, writing and reading its
 * three strings in one fixed order.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A key/value attribute of a pass or pass event: {"uuid","key","value"} (Gson).
 */
public class Attribute implements Parcelable {
    private String uuid;
    private String key;
    private String value;

    public Attribute(String uuid, String key, String value) {
        this.uuid = uuid;
        this.key = key;
        this.value = value;
    }

    /**
     * Reads uuid, key and value in the order writeToParcel writes them; changing one side alone
     * would swap the fields.
     */
    private Attribute(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    public String getUuid() {
        return uuid;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeString(key);
        out.writeString(value);
    }

    public static final Parcelable.Creator<Attribute> CREATOR = new Parcelable.Creator<Attribute>() {
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };
}
