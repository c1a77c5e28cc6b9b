/*
 * Models one event attached to a pass: its attributes, expiration and duration rules and times,
 * weight, and the nested Event. Instances are built from a server JSON object (singly or through
 * the list factories), from explicit values, by copying another instance, or from an Android
 * Parcel. writeToParcel and the private Parcel constructor must handle fields in the same order.
 * Calendar fields cross both JSON and Parcel as strings through ApiUtility.getCalendarFromS and
 * getSFromCalendar.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassEvent implements Parcelable {

	private static final String TAG = "PassEvent";
	
	private String uuid;
	private ArrayList<Attribute> attributes;
	private TimeBasedRule expiration_rule;
	private Calendar expiration;
	private TimeBasedRule duration_rule;
	private int weight;
	private Calendar duration_expiration;
	private Event event;
	
	/**
	 * Every key read here must be present, since org.json's getString, getJSONArray, getJSONObject
	 * and getInt throw JSONException when a key is missing. Gson maps the attributes array's JSON
	 * text into Attribute objects.
	 */
	protected PassEvent(JSONObject object) throws JSONException, IOException
	{
		this.uuid = object.getString("uuid");
		this.attributes = new ArrayList<Attribute>();
		
		JSONArray arr = object.getJSONArray("attributes");
		ArrayList<Attribute> newAtts = new Gson().fromJson(arr.toString(), new TypeToken<ArrayList<Attribute>>() { }.getType());
		this.attributes = newAtts;
		
		// An empty rule object such as {} has length 0 and yields a null rule; any non-empty
		// object is passed to TimeBasedRule.
		this.expiration_rule = object.getJSONObject("expiration_rule").length() > 0 ? new TimeBasedRule(object.getJSONObject("expiration_rule")) : null;
		this.expiration = ApiUtility.getCalendarFromS(object.getString("expiration"));
		this.duration_rule = object.getJSONObject("duration_rule").length() > 0 ? new TimeBasedRule(object.getJSONObject("duration_rule")) : null;
		this.weight = object.getInt("weight");
		this.duration_expiration = ApiUtility.getCalendarFromS(object.getString("duration_expiration"));
		this.event = new Event(object.getJSONObject("event"));
	}
	
	public PassEvent(String uuid, ArrayList<Attribute> attributes, 
			TimeBasedRule expiration_rule, Calendar expiration, TimeBasedRule duration_rule, int weight,
			Calendar duration_expiration, Event event)
	{
		this.uuid = uuid;
		this.attributes = attributes;
		this.expiration_rule = expiration_rule;
		this.expiration = expiration;
		this.duration_rule = duration_rule;
		this.weight = weight;
		this.duration_expiration = duration_expiration;
		this.event = event;
	}
	
	/**
	 * Both Calendars are cloned, so mutating one instance's Calendar leaves the other's alone, and
	 * they must be non-null here. The rules and event are passed through their own constructors,
	 * while the attribute list is the same list object as the source's.
	 */
	public PassEvent(PassEvent toCopy)
	{
		this.uuid = toCopy.getUuid();
		this.attributes = toCopy.getAttributes();
		this.expiration_rule = new TimeBasedRule(toCopy.getExpirationRule());
		this.expiration = (Calendar)toCopy.getExpiration().clone();
		this.duration_rule = new TimeBasedRule(toCopy.getDurationRule());
		this.weight = toCopy.getWeight();
		this.duration_expiration = (Calendar)toCopy.getDurationExpiration().clone();
		this.event = new Event(toCopy.getEvent());
	}
	
	public final String getUuid() { return this.uuid; }
	
	/**
	 * Returns the field itself, so caller edits change this event's attributes.
	 */
	public final ArrayList<Attribute> getAttributes() { return this.attributes; }
	public final TimeBasedRule getExpirationRule() { return this.expiration_rule; }
	public final Calendar getExpiration() { return this.expiration; }
	public final TimeBasedRule getDurationRule() { return this.duration_rule; }
	public final int getWeight() { return this.weight; }
	public final Calendar getDurationExpiration() { return this.duration_expiration; }
	public final Event getEvent() { return this.event; }
	public final void setDurationExpiration(Calendar expiration) { this.duration_expiration = expiration; }
	
	protected static ArrayList<PassEvent> createListFromJson(JsonResponse response) throws JSONException, IOException
	{
		JSONArray passEvents = response.getData().getJSONArray("passevents");
		return createListFromJson(passEvents);
	}
	
	/**
	 * Builds one PassEvent per element, in array order; an element that fails to parse aborts the
	 * whole list with the exception.
	 */
	protected static ArrayList<PassEvent> createListFromJson(JSONArray array) throws JSONException, IOException
	{
		ArrayList<PassEvent> list = new ArrayList<PassEvent>();
			
		for (int a = 0; a < array.length(); a++)
		{
			JSONObject object = array.getJSONObject(a);
			list.add(new PassEvent(object));
		}
		
		return list;
	}
	
	/**
	 * Linear scan that returns the value of the first attribute whose key equals key, so the
	 * earliest of any duplicate keys wins; no match gives null.
	 */
	public final String getAttribute(String key)
	{
		for (Attribute att : this.attributes)
		{
			if (att.getKey().equals(key))
			{
				return att.getValue();
			}
		}
		
		return null;
	}
	
	/**
	 * Joins uuids with commas and no spaces: uuids a, b, c give "a,b,c", and an empty list gives
	 * an empty string.
	 */
	protected static final String getUuidCsvFromArray(ArrayList<PassEvent> list)
	{
		String ret = "";
		
		for (PassEvent pe : list)
		{
			ret += ret.length() == 0 ? "" : ",";
			ret += pe.getUuid();
		}
		
		return ret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeString(this.uuid);
		// The size is written ahead of writeList only so the Parcel constructor can skip it with a
		// bare readInt; writeList records its own length.
		parcel.writeInt(this.attributes.size());
		parcel.writeList(this.attributes);
		parcel.writeParcelable(this.expiration_rule, arg1);
		parcel.writeString(ApiUtility.getSFromCalendar(this.expiration));
		parcel.writeParcelable(this.duration_rule, arg1);
		parcel.writeInt(this.weight);
		parcel.writeString(ApiUtility.getSFromCalendar(this.duration_expiration));
		parcel.writeParcelable(this.event, arg1);
	}
	
	public static final Parcelable.Creator<PassEvent> CREATOR = new Parcelable.Creator<PassEvent>() {

		@Override
		public PassEvent createFromParcel(Parcel parcel) {
			return new PassEvent(parcel);
		}

		@Override
		public PassEvent[] newArray(int size) {
			return new PassEvent[size];
		}
		
	};
	
	/**
	 * Reads in exactly the order writeToParcel writes, and swapping any two reads would misassign
	 * fields or misparse the rest of the parcel.
	 */
	private PassEvent(Parcel parcel)
	{
		this.uuid = parcel.readString();
		parcel.readInt();
		this.attributes = new ArrayList<Attribute>();
		parcel.readList(this.attributes, Attribute.class.getClassLoader());
		this.expiration_rule = parcel.readParcelable(TimeBasedRule.class.getClassLoader());
		this.expiration = ApiUtility.getCalendarFromS(parcel.readString());
		this.duration_rule = parcel.readParcelable(TimeBasedRule.class.getClassLoader());
		this.weight = parcel.readInt();
		this.duration_expiration = ApiUtility.getCalendarFromS(parcel.readString());
		this.event = parcel.readParcelable(Event.class.getClassLoader());
	}
}
