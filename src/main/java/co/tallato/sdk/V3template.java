/*
 * Holds a template's uuid and its start and end times, builds them from JSON responses, and passes
 * them between Android components as a Parcelable. The JSON path reads the v3_templates array from
 * a response's data object and turns each element into a template, with times parsed from strings
 * by ApiUtility. Parcel writing and reading must keep the same field order: start time, end time,
 * uuid.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V3template implements Parcelable {

    // uuid of template
    private String uuid;
    // start time of this template
    private Calendar time_start;
    // end time of the template
    private Calendar time_end;

    public String getUuid() {
        return uuid;
    }

    protected void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Calendar getTime_end() {
        return time_end;
    }

    protected void setTime_end(Calendar time_end) {
        this.time_end = time_end;
    }

    public Calendar getTime_start() {
        return time_start;
    }

    protected void setTime_start(Calendar time_start) {
        this.time_start = time_start;
    }

    /**
     * Each of time_start, time_end and uuid must be present, or getString throws JSONException;
     * the two times are turned into Calendar values by ApiUtility.
     */
    protected V3template(JSONObject jsonObject) throws JSONException, IOException {
        this.time_start = ApiUtility.getCalendarFromS(jsonObject.getString("time_start"));
        this.time_end = ApiUtility.getCalendarFromS(jsonObject.getString("time_end"));
        this.uuid = jsonObject.getString("uuid");
    }

    public V3template(String uuid, Calendar time_start, Calendar time_end) {
        this.uuid = uuid;
        this.time_start = time_start;
        this.time_end = time_end;
    }

    /**
     * Throws if the response data has no v3_templates array, because getJSONArray raises an
     * exception rather than returning null.
     */
    protected static ArrayList<V3template> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {

        JSONArray v3templatesJsonArray = jsonResponse.getData().getJSONArray("v3_templates");

        return createListFromJson(v3templatesJsonArray);

    }

    /**
     * Returns null for a null array and an empty list for an empty one; one bad element aborts the
     * whole list with an exception.
     */
    protected static ArrayList<V3template> createListFromJson(JSONArray jsonObjects) throws JSONException, IOException {
        if (jsonObjects == null)
            return null;

        ArrayList<V3template> v3templates = new ArrayList<>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            JSONObject v3templateJson = jsonObjects.getJSONObject(i);
            V3template newV3Template = new V3template(v3templateJson);
            v3templates.add(newV3Template);
        }
        return v3templates;
    }

    // --------------------------- PARCELABLE
    // ---------------------------------- IMPLEMENTATION
    // ---------------------------- CODE
    // ---------------------------------------
    // --------------------------------------------------------------------------- -- -- -

    protected V3template(Parcel parcel) {
        // Reads values in the order writeToParcel wrote them; the Calendar class loader lets
        // readValue rebuild each serialized Calendar.
        time_start = (Calendar) parcel.readValue(Calendar.class.getClassLoader());
        time_end = (Calendar) parcel.readValue(Calendar.class.getClassLoader());
        uuid = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(time_start);
        parcel.writeValue(time_end);
        parcel.writeString(uuid);
    }

    public static final Parcelable.Creator<V3template> CREATOR = new Parcelable.Creator<V3template>() {
        @Override
        public V3template createFromParcel(Parcel parcel) {
            return new V3template(parcel);
        }

        @Override
        public V3template[] newArray(int i) {
            return new V3template[i];
        }
    };
}
