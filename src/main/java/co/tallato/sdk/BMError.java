/*
 * Holds one error and carries it between components as a Parcelable, writing the int code before
 * the message string.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One error: an SDK code (100-127) or an API code with its message. Read by Gson from the
 * "errors" entries {"code":int,"message":str}.
 */
public class BMError implements Parcelable {
    private int code;
    private String message;

    public BMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Must read code, then message, mirroring writeToParcel, or the values land in the wrong
     * fields.
     */
    private BMError(Parcel in) {
        code = in.readInt();
        message = in.readString();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
        out.writeString(message);
    }

    public static final Parcelable.Creator<BMError> CREATOR = new Parcelable.Creator<BMError>() {
        public BMError createFromParcel(Parcel in) {
            return new BMError(in);
        }

        public BMError[] newArray(int size) {
            return new BMError[size];
        }
    };
}
