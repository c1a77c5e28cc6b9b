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

@SuppressWarnings("unused")
public class ProductEvent implements Parcelable {
    private static final String TAG = ProductEvent.class.getSimpleName();
    private int id;
    private int allowed_uses;
    private String event_uuid;
    private String event_name;
    private String venue_name;
    private String duration_rule_name;
    private String duration_uuid;
    private Calendar time_created;
    private Calendar time_modified;
    private int weight;

    /**
     * Construct a ProductEvent from JSON
     *
     * @param pJSON The JSON used for this ProductEvent instance
     * @throws JSONException If the JSON format is invalid or unknown
     */
    public ProductEvent(JSONObject pJSON) throws JSONException, IOException {
        id = pJSON.getInt("id");
        allowed_uses = pJSON.getInt("allowed_uses");
        event_uuid = pJSON.getString("event_uuid");
        event_name = pJSON.getString("event_name");
        venue_name = pJSON.optString("venue");
        duration_rule_name = pJSON.getString("duration_rule_name");
        duration_uuid = pJSON.getString("duration_uuid");
        time_created = ApiUtility.getCalendarFromApiString(pJSON.getString("time_created"));
        time_modified = ApiUtility.getCalendarFromApiString(pJSON.getString("time_modified"));
        weight = pJSON.has("weight")? pJSON.getInt("weight") : 0;
    }


    /**
     * Construct a ProductEvent
     *
     * @param id The id
     * @param allowed_uses The number of allowed uses
     * @param event_uuid The universally unique ID (UUID) of the Event
     * @param event_name The name of the Event
     * @param venue_name The venue of the Event
     * @param duration_rule_name The human readable name of the Event duration rule
     * @param duration_uuid The universally unique ID (UUID) of the Event duration rule
     * @param time_created The time the Product event was created
     * @param time_modified The time the Product event was modified
     */
    public ProductEvent(int id, int allowed_uses, String event_uuid, String event_name,
                        String venue_name, String duration_rule_name, String duration_uuid,
                        Calendar time_created, Calendar time_modified) {
        this.id = id;
        this.allowed_uses = allowed_uses;
        this.event_uuid = event_uuid;
        this.event_name = event_name;
        this.venue_name = venue_name;
        this.duration_rule_name = duration_rule_name;
        this.duration_uuid = duration_uuid;
        this.time_created = time_created;
        this.time_modified = time_modified;
    }

    /**
     * The Calendars are cloned, so changing a time on the copy leaves the source unchanged. Both
     * times must be non-null.
     */
    public ProductEvent(ProductEvent event) {
        this.id = event.getId();
        this.allowed_uses = event.getAllowedUses();
        this.event_uuid = event.getEventUuid();
        this.event_name = event.getEventName();
        this.venue_name = event.getVenueName();
        this.duration_rule_name = event.getDurationRuleName();
        this.duration_uuid = event.getDurationUuid();
        this.time_created = (Calendar) event.getTimeCreated().clone();
        this.time_modified = (Calendar) event.getTimeModified().clone();
        this.weight = event.getWeight();
    }

    // Getters

    public final int getId() {
        return id;
    }

    public final int getAllowedUses() {
        return allowed_uses;
    }

    public final String getEventUuid() {
        return event_uuid;
    }

    public final String getEventName() {
        return event_name;
    }

    public final String getVenueName() {
        return venue_name;
    }

    public final String getDurationRuleName() {
        return duration_rule_name;
    }

    public final String getDurationUuid() {
        return duration_uuid;
    }

    public final Calendar getTimeCreated() {
        return time_created;
    }

    public final Calendar getTimeModified() {
        return time_modified;
    }

    public final int getWeight() {
        return weight;
    }

    // JSON

    /**
     * Parse a JsonResponse to a list of ProductEvents
     *
     * @param pJsonResponse The JsonResponse to parse
     * @return An ArrayList of ProductEvent instances
     * @throws JSONException If the JSON format is invalid or unknown
     */

    public static ArrayList<ProductEvent> createListFromJson(JsonResponse pJsonResponse)
            throws JSONException, IOException {
        // Expects the response data to hold a "productevents" array; a missing key throws
        // JSONException.
        JSONArray productevents = pJsonResponse.getData().getJSONArray("productevents");
        return createListFromJson(productevents);
    }

    /**
     * Parse a JSONArray to a list of ProductEvents
     *
     * @param pJsonArray The JSONArray to parse
     * @return An ArrayList of ProductEvent instances
     * @throws JSONException If the JSON format is invalid or unknown
     */
    public static ArrayList<ProductEvent> createListFromJson(JSONArray pJsonArray)
            throws JSONException, IOException {
        // Sized to the array length up front. A malformed element throws and nothing is returned.
        ArrayList<ProductEvent> result = new ArrayList<>(pJsonArray.length());
        for (int i = 0; i < pJsonArray.length(); i++) {
            ProductEvent productEvent = new ProductEvent(pJsonArray.getJSONObject(i));
            result.add(productEvent);
        }

        return result;
    }

    // Parcelable

    public static final Parcelable.Creator<ProductEvent> CREATOR =
            new Parcelable.Creator<ProductEvent>() {
                public ProductEvent createFromParcel(Parcel in) {
                    return new ProductEvent(in);
                }

                public ProductEvent[] newArray(int size) {
                    return new ProductEvent[size];
                }
            };

    public int describeContents() {
        return 0;
    }

    /**
     * The order and types here must match ProductEvent(Parcel). The times go out as strings from
     * getSFromCalendar and come back through getCalendarFromS, so those two must stay inverse of
     * each other.
     */
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(id);
        out.writeInt(allowed_uses);
        out.writeString(event_uuid);
        out.writeString(event_name);
        out.writeString(venue_name);
        out.writeString(duration_rule_name);
        out.writeString(duration_uuid);
        out.writeString(ApiUtility.getSFromCalendar(time_created));
        out.writeString(ApiUtility.getSFromCalendar(time_modified));
        out.writeInt(weight);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    private ProductEvent(Parcel in) {
        id = in.readInt();
        allowed_uses = in.readInt();
        event_uuid = in.readString();
        event_name = in.readString();
        venue_name = in.readString();
        duration_rule_name = in.readString();
        duration_uuid = in.readString();
        time_created = ApiUtility.getCalendarFromS(in.readString());
        time_modified = ApiUtility.getCalendarFromS(in.readString());
        weight = in.readInt();
    }
}
