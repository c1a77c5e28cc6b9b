/*
 * Holds one offer's five text fields, built either from a JSON object or from a Parcel so it can
 * be passed between Android components. writeToParcel and the private Parcel constructor must keep
 * the same field order (uuid, title, teaser, thumbnail_image, link), because the parcel stores the
 * values without names.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferServe implements Parcelable {
    private final static String TAG = "OfferServe";
    private String uuid;
    private String title;
    private String teaser;
    private String thumbnail_image;
    private String link;

    /**
     * getString throws JSONException when any of the five keys is missing, so an incomplete offer
     * object stops construction.
     */
    protected OfferServe(JSONObject jsonObject) throws JSONException, IOException {
        this(jsonObject.getString("uuid"), jsonObject.getString("title"), jsonObject.getString("teaser"),
                jsonObject.getString("thumbnail_image"), jsonObject.getString("link"));
    }

    public OfferServe(String uuid, String title, String teaser, String thumbnail_image, String link) {
        this.uuid = uuid;
        this.title = title;
        this.teaser = teaser;
        this.thumbnail_image = thumbnail_image;
        this.link = link;
    }

    /**
     * @return Offer Serve UUID
     */
    public final String getUuid() {
        return uuid;
    }

    /**
     * @return Offer Serve Title
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @return Offer Serve Teaser
     */
    public final String getTeaser() {
        return teaser;
    }

    /**
     * @return Offer Serve Thumbnail
     */
    public final String getThumbnailImage() {
        return thumbnail_image;
    }

    /**
     * @return Offer Serve Link
     */
    public final String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uuid);
        parcel.writeString(title);
        parcel.writeString(teaser);
        parcel.writeString(thumbnail_image);
        parcel.writeString(link);
    }

    /**
     * Required by Parcelable to rebuild instances; newArray only allocates the array and leaves
     * every slot null.
     */
    public static final Parcelable.Creator<OfferServe> CREATOR = new Parcelable.Creator<OfferServe>() {
        public OfferServe createFromParcel(Parcel parcel) {
            return new OfferServe(parcel);
        }

        public OfferServe[] newArray(int size) {
            return new OfferServe[size];
        }
    };

    /**
     * Reads the strings in the order writeToParcel wrote them, relying on Java evaluating
     * constructor arguments from left to right.
     */
    private OfferServe(Parcel parcel) {
        this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
    }
}
