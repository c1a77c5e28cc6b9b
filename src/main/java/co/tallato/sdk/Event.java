/*
 * Holds one event's details and its V3, V3template and PassUse lists. An Event can be built from
 * API JSON, from a Parcel, from another Event or from explicit values. The JSON constructor
 * accepts dates either as plain strings or as objects holding an "S" string, and the static
 * helpers turn an API "events" array into a list. writeToParcel and the Parcel constructor must
 * keep the same field order, with dates carried as strings and the flag as an int. The getters
 * hand out the stored Calendar and list objects, so callers share this event's state and can
 * change it.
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

public class Event implements Parcelable {
    private String uuid;
    private String name;
    private String short_name;
    private String type;
    private String description;
    private String image_url;
    private Calendar start_date;
    private Calendar end_date;
    private String organization_full_name;
    private String venue_name;
    private String venue_url;
    private boolean v3_enabled;
    private ArrayList<V3> v3;
    private ArrayList<V3template> v3Templates;
    /**
     * Only this list starts non-null: the no-argument constructor leaves the other lists and both
     * dates null, and addPassUse relies on this list existing.
     */
    private ArrayList<PassUse> pass_uses = new ArrayList<>();

    public Event(){
    }

    /**
     * Keeps the passed lists and calendars without copying them, so later changes made by the
     * caller show up in this event; a null pass_uses replaces the empty default.
     */
    public Event(String uuid, String name, String short_name, String type, String description, String image_url, Calendar start_date, Calendar end_date, String organization_full_name, String venue_name, String venue_url, boolean v3_enabled, ArrayList<V3> v3, ArrayList<V3template> v3Templates, ArrayList<PassUse> pass_uses){
        this.uuid = uuid;
        this.name = name;
        this.short_name = short_name;
        this.type = type;
        this.description = description;
        this.image_url = image_url;
        this.start_date = start_date;
        this.end_date = end_date;
        this.organization_full_name = organization_full_name;
        this.venue_name = venue_name;
        this.venue_url = venue_url;
        this.v3_enabled = v3_enabled;
        this.v3 = v3;
        this.v3Templates =v3Templates;
        this.pass_uses = pass_uses;
    }

    /**
     * Reads must follow writeToParcel's exact order: six strings, two date strings, three strings,
     * the flag int, then the three lists. Any mismatch shifts every later field.
     */
    private Event(Parcel parcel) {
        uuid = parcel.readString();
        name = parcel.readString();
        short_name = parcel.readString();
        type = parcel.readString();
        description = parcel.readString();
        image_url = parcel.readString();

        // Dates travel as the strings ApiUtility produces and are parsed back into Calendar
        // objects here.
        start_date = ApiUtility.getCalendarFromS(parcel.readString());
        end_date = ApiUtility.getCalendarFromS(parcel.readString());

        organization_full_name = parcel.readString();
        venue_name = parcel.readString();
        venue_url = parcel.readString();

        // The flag was written as 1 or 0, so any value other than 1 reads as false.
        v3_enabled = parcel.readInt() == 1;

        // Fresh lists are filled by readList, so an event read from a Parcel never shares lists
        // with the one that wrote it.
        v3 = new ArrayList<>();
        parcel.readList(v3, V3.class.getClassLoader());

        v3Templates = new ArrayList<>();
        parcel.readList(v3Templates, V3template.class.getClassLoader());

        pass_uses = new ArrayList<>();
        parcel.readList(pass_uses, PassUse.class.getClassLoader());
    }

    //COPY: dates are cloned, lists are new but share their elements
    public Event(Event toCopy){
        this.uuid = toCopy.getUuid();
        this.name = toCopy.getName();
        this.short_name = toCopy.getShortName();
        this.type = toCopy.getType();
        this.description = toCopy.getDescription();
        this.image_url = toCopy.getImageUrl();
        this.start_date = (Calendar)toCopy.getStartDate().clone();
        this.end_date = (Calendar)toCopy.getEndDate().clone();
        this.organization_full_name = toCopy.getOrganizationFullName();
        this.venue_name = toCopy.getVenueName();
        this.venue_url = toCopy.getVenueUrl();
        this.v3_enabled = toCopy.getV3Enabled();
        // The copy's lists can be added to or removed from without touching the source, though
        // both still point at the same elements.
        this.v3 = new ArrayList<V3>(toCopy.getV3());
        this.v3Templates = new ArrayList<V3template>(toCopy.getV3Templates());
        this.pass_uses = new ArrayList<PassUse>(toCopy.getPassUses());
    }

    /**
     * A missing required key makes getString or getBoolean throw JSONException, which goes on to
     * the caller.
     */
    protected Event(JSONObject jsonObject) throws JSONException, IOException {
        this.uuid = jsonObject.getString("uuid");
        this.name = jsonObject.getString("name");
        this.short_name = jsonObject.getString("short_name");
        this.type = jsonObject.getString("type");
        this.description = jsonObject.getString("description");
        this.image_url = jsonObject.getString("image_url");

        // Dates come either as plain strings or as objects whose "S" key holds the string. If both
        // are strings the first branch reads them directly. If either is an object the second
        // branch reads both as objects, so one object paired with one plain string throws
        // JSONException.
        if(jsonObject.optJSONObject("start_date") == null && jsonObject.optJSONObject("end_date") == null) {
            this.start_date = ApiUtility.getCalendarFromS(jsonObject.getString("start_date"));
            this.end_date = ApiUtility.getCalendarFromS(jsonObject.getString("end_date"));
        } else {
            this.start_date = ApiUtility.getCalendarFromS((jsonObject.getJSONObject("start_date")).getString("S"));
            this.end_date = ApiUtility.getCalendarFromS((jsonObject.getJSONObject("end_date")).getString("S"));
        }

        this.organization_full_name = jsonObject.getString("organization_full_name");
        this.venue_name = jsonObject.getString("venue_name");
        this.venue_url = jsonObject.getString("venue_url");

        this.v3_enabled = jsonObject.getBoolean("v3_enabled");

        // optJSONArray gives null when the key is missing or is not an array, and that value goes
        // straight to the list helpers.
        this.v3 = V3.createListFromJson(jsonObject.optJSONArray("v3"));
        this.v3Templates = V3template.createListFromJson(jsonObject.optJSONArray("v3_templates"));

        // Without a "pass_uses" key, the empty list from the field initializer is kept.
        if(jsonObject.has("pass_uses")){
            this.pass_uses = PassUse.createListFromJson(jsonObject.optJSONArray("pass_uses"));
        }
    }

    public final String getUuid(){
        return this.uuid;
    }

    public final String getName(){
        return this.name;
    }

    public final String getShortName(){
        return this.short_name;
    }

    public final String getType(){
        return this.type;
    }

    public final String getDescription(){
        return this.description;
    }

    public final String getImageUrl(){
        return this.image_url;
    }

    /**
     * Returns the stored Calendar itself, so changing it changes this event.
     */
    public final Calendar getStartDate(){
        return this.start_date;
    }

    public final Calendar getEndDate(){
        return this.end_date;
    }

    public final String getOrganizationFullName(){
        return this.organization_full_name;
    }

    public final String getVenueName(){
        return this.venue_name;
    }

    public final String getVenueUrl(){
        return this.venue_url;
    }

    public final boolean getV3Enabled(){
        return this.v3_enabled;
    }

    /**
     * Returns the stored list itself; adding to it adds to this event.
     */
    public final ArrayList<V3> getV3(){
        return this.v3;
    }
    public final ArrayList<V3template> getV3Templates(){
        return this.v3Templates;
    }

    public final ArrayList<PassUse> getPassUses() {
        return this.pass_uses;
    }

    /**
     * Appends to the stored list, which is the same object getPassUses returns.
     */
    public final void addPassUse(PassUse pass_use) {
        this.pass_uses.add(pass_use);
    }

    /**
     * The response data must contain an "events" array; a missing key throws JSONException.
     */
    protected static ArrayList<Event> createListFromJson(JsonResponse response) throws JSONException, IOException {
        JSONArray jsonArray = response.getData().getJSONArray("events");
        return createListFromJson(jsonArray);
    }

    /**
     * Builds events in array order; one malformed element throws, and no partial list is returned.
     */
    protected static ArrayList<Event> createListFromJson(JSONArray jsonArray) throws JSONException, IOException {
        ArrayList<Event> array = new ArrayList<Event>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            Event account = new Event(object);
            array.add(account);
        }

        return array;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.uuid);
        parcel.writeString(this.name);
        parcel.writeString(this.short_name);
        parcel.writeString(this.type);
        parcel.writeString(this.description);
        parcel.writeString(this.image_url);
        parcel.writeString(ApiUtility.getSFromCalendar(this.start_date));
        parcel.writeString(ApiUtility.getSFromCalendar(this.end_date));
        parcel.writeString(this.organization_full_name);
        parcel.writeString(this.venue_name);
        parcel.writeString(this.venue_url);

        parcel.writeInt(this.v3_enabled ? 1 : 0);

        parcel.writeList(this.v3);
        parcel.writeList(this.v3Templates);
        parcel.writeList(this.pass_uses);
    }

    /**
     * Android rebuilds events through this creator, which routes each one to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Event> CREATOR
            = new Parcelable.Creator<Event>() {
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * Joins uuids in list order, putting a comma only before the second and later entries. For
     * example, uuids "a", "b" and "c" give "a,b,c", and an empty list gives "".
     */
    public static String getUuidCsvFromArray(ArrayList<Event> eventArray) {
        String uuidCsvString = "";

        for (Event event : eventArray) {
            String delimiter = (uuidCsvString.length() == 0 ? "" : ",");
            uuidCsvString += delimiter + event.getUuid();
        }

        return uuidCsvString;
    }


    @Override
    public String toString(){
        return this.getClass().getName() + "nickname: " + this.name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public void setName(String name){
        this.name = name;
    }

}
