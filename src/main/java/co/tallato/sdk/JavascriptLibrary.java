/*
 * Holds one JavaScript library record, mapped from JSON by Gson through the annotated fields and
 * passed between Android components as a Parcelable. Identity is the uuid alone: equals and
 * hashCode both ignore filename, url and source.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JavascriptLibrary implements Parcelable {
    private String TAG = getClass().getSimpleName();

    @SerializedName("uuid")
    @Expose
    private String uuid;

    @SerializedName("filename")
    @Expose
    private String filename;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("source")
    @Expose
    private String source;

    /**
     * Reads fields in the exact order writeToParcel writes them, TAG first; changing one side
     * without the other shifts every value.
     */
    protected JavascriptLibrary(Parcel in) {
        TAG = in.readString();
        uuid = in.readString();
        filename = in.readString();
        url = in.readString();
        source = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<JavascriptLibrary> CREATOR = new Creator<JavascriptLibrary>() {
        @Override
        public JavascriptLibrary createFromParcel(Parcel in) {
            return new JavascriptLibrary(in);
        }

        @Override
        public JavascriptLibrary[] newArray(int size) {
            return new JavascriptLibrary[size];
        }
    };

    public JavascriptLibrary(String uuid, String filename, String url, String source) {
        this.uuid = uuid;
        this.filename = filename;
        this.url = url;
        this.source = source;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFilename() {
        return filename;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Protected, so source can be replaced from within the package or from subclasses after
     * construction, while the other fields have no setters.
     */
    protected void setSource(String source) {
        this.source = source;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            Log.e(TAG, "obj == null");
            return false;
        } else if (getClass() != obj.getClass()) {
            Log.e(TAG, "classes arent equal");
            return false;
        }

        JavascriptLibrary jsLibrary = (JavascriptLibrary)obj;
        jsLibrary.getSource();
        // Two libraries with null uuids are never equal, because a null uuid on the other object
        // returns false.
        if (jsLibrary.getUuid() != null && jsLibrary.getUuid().equals(uuid)){
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // Uses only uuid, matching equals; a null uuid gives 31 * 1 + 0 = 31.
        result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TAG);
        dest.writeString(uuid);
        dest.writeString(filename);
        dest.writeString(url);
        dest.writeString(source);
    }
}
