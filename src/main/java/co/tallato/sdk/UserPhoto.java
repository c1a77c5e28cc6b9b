/*
 * Carries the account photo between screens as a Parcelable and is filled by Gson from the photo
 * JSON. The parcel form is the six strings in field order, and the private Parcel constructor
 * reads them back in that same order through the public constructor.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account photo: {"uuid","data" (base64 JPEG),"time_created","status" (e.g. PENDING,
 * ACCEPTED, REJECTED),"reviewer","time_reviewed"} (Gson: fields named as the JSON keys).
 */
public class UserPhoto implements Parcelable {
    private String uuid;
    private String data;
    private String time_created;
    private String status;
    private String reviewer;
    private String time_reviewed;

    public UserPhoto(String uuid, String data, String timeCreated, String status, String reviewer, String timeReviewed) {
        this.uuid = uuid;
        this.data = data;
        this.time_created = timeCreated;
        this.status = status;
        this.reviewer = reviewer;
        this.time_reviewed = timeReviewed;
    }

    private UserPhoto(Parcel in) {
        // Java evaluates arguments left to right, so these reads follow the order writeToParcel
        // writes; reordering either side would swap fields.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getUuid() {
        return uuid;
    }

    public String getData() {
        return data;
    }

    public String getTimeCreated() {
        return time_created;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeReviewed() {
        return time_reviewed;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeString(data);
        out.writeString(time_created);
        out.writeString(status);
        out.writeString(reviewer);
        out.writeString(time_reviewed);
    }

    public static final Parcelable.Creator<UserPhoto> CREATOR = new Parcelable.Creator<UserPhoto>() {
        public UserPhoto createFromParcel(Parcel in) {
            return new UserPhoto(in);
        }

        // Android uses this to allocate arrays of parcelled photos; every slot starts null.
        public UserPhoto[] newArray(int size) {
            return new UserPhoto[size];
        }
    };
}
