/*
 * Holds a visual pass template: its uuid, title, description, HTML source, version, preactivation
 * flag and JavaScript libraries. It can be built directly, from a response's
 * data.visual_pass_template JSON object, or from a Parcel; the Gson annotations name the JSON key
 * for each field. The library list is parsed by Gson and carried across parcels as a typed list
 * through JavascriptLibrary.CREATOR. Because of this, writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class VisualPassTemplate implements Parcelable {

    /**
     * Written into the parcel first and read back before uuid, so it is part of the parcel layout
     * even though it only holds the class name.
     */
    private String TAG = getClass().getSimpleName();

    @Expose
    @SerializedName("js_libraries")
    private ArrayList<JavascriptLibrary> js_libraries = new ArrayList<>();

    @Expose
    @SerializedName("uuid")
    private String uuid;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("html_source")
    private String html_source;

    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("preactivation_required")
    private boolean preactivationRequired;


    public VisualPassTemplate(String uuid, String title, String description, String html_source, String version, boolean preactivationRequired, ArrayList<JavascriptLibrary> js_libraries) {
        this.js_libraries = js_libraries;
        this.uuid = uuid;
        this.title = title;
        this.description = description;
        this.html_source = html_source;
        this.version = version;
        this.preactivationRequired = preactivationRequired;
    }

    /**
     * Expects the whole response, not the template itself: it descends into data and then
     * visual_pass_template. A missing uuid, title, description, html_source, version,
     * preactivation_required or js_libraries key throws JSONException.
     */
    protected VisualPassTemplate(JSONObject jsonObject) throws JSONException, IOException {
        JSONObject dataObject = jsonObject.getJSONObject("data");
        JSONObject v3Object = dataObject.getJSONObject("visual_pass_template");

        this.uuid = v3Object.getString("uuid");
        this.title = v3Object.getString("title");
        this.description = v3Object.getString("description");
        this.html_source = v3Object.getString("html_source");
        this.version = v3Object.getString("version");
        this.preactivationRequired = v3Object.getBoolean("preactivation_required");

        JSONArray jsArray = v3Object.getJSONArray("js_libraries");

        // The TypeToken keeps the generic element type, so Gson builds JavascriptLibrary objects
        // instead of untyped maps.
        this.js_libraries = new Gson().fromJson(jsArray.toString(), new TypeToken<ArrayList<JavascriptLibrary>>(){}.getType());
    }

    public String getDescription() {
        return description;
    }

    public String getHtml_source() {
        return html_source;
    }

    public ArrayList<JavascriptLibrary> getJsLibraries() {
        return js_libraries;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    public boolean getPreactivationRequired() { return preactivationRequired; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TAG);
        dest.writeString(uuid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(html_source);
        dest.writeString(version);
        // The flag is stored as an int, 1 for true and 0 for false, and is read back as true only
        // for 1.
        dest.writeInt(preactivationRequired ? 1 : 0);
        // A null list is written as a marker that createTypedArrayList turns back into null, so
        // the field survives the round trip either way.
        dest.writeTypedList(js_libraries);
    }

    protected VisualPassTemplate(Parcel in) {
        TAG = in.readString();
        uuid = in.readString();
        title = in.readString();
        description = in.readString();
        html_source = in.readString();
        version = in.readString();
        preactivationRequired = in.readInt() == 1;
        js_libraries = in.createTypedArrayList(JavascriptLibrary.CREATOR);
    }

    public static final Parcelable.Creator<VisualPassTemplate> CREATOR = new Parcelable.Creator<VisualPassTemplate>() {
        @Override
        public VisualPassTemplate createFromParcel(Parcel in) {
            return new VisualPassTemplate(in);
        }

        @Override
        public VisualPassTemplate[] newArray(int size) {
            return new VisualPassTemplate[size];
        }
    };
}
