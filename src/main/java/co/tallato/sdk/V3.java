/*
 * Holds one visual animation definition: an identifier, a start and end time, animation image
 * identifiers, animation direction codes and color strings. Instances come from a JSON object (or
 * a whole "v3s" array in an API response), from explicit values, as a copy of another instance, or
 * from a Parcel. They can be written back to a Parcel and flattened to comma-separated strings.
 * The Gson annotations name the same JSON keys that the JSON constructor reads.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class V3 implements Parcelable {
	private static final String TAG = "V3";

	@Expose @SerializedName("uuid") private String uuid;
	@Expose @SerializedName("time_start") private Calendar time_start;
	@Expose @SerializedName("time_end") private Calendar time_end;
	@Expose @SerializedName("animation_images") private ArrayList<String> animation_image_uuids;
	@Expose @SerializedName("animation_directions") private ArrayList<Integer> animation_directions;
	@Expose @SerializedName("colors") private ArrayList<String> colors;

	/**
	 * Every key is required: getString and getJSONArray throw JSONException when one is absent,
	 * and both times go through ApiUtility.getCalendarFromS.
	 */
	public V3(JSONObject jsonObject) throws JSONException, IOException {
		this.uuid = jsonObject.getString("uuid");
		this.time_start = ApiUtility.getCalendarFromS(jsonObject.getString("time_start"));
		this.time_end = ApiUtility.getCalendarFromS(jsonObject.getString("time_end"));
		JSONArray jsonAnimation_image_uuids = jsonObject.getJSONArray("animation_images");
		this.animation_image_uuids = new ArrayList<String>(jsonAnimation_image_uuids.length());
        for(int i = 0; i < jsonAnimation_image_uuids.length(); i++) {
			// Image identifiers are de-duplicated in first-seen order, e.g. ["a","b","a"] becomes
			// ["a","b"]. Directions and colors below keep duplicates, so the three lists need not
			// have equal lengths.
			if(!this.animation_image_uuids.contains(jsonAnimation_image_uuids.getString(i))) {
				this.animation_image_uuids.add(jsonAnimation_image_uuids.getString(i));
			}
        }
		JSONArray jsonAnimation_directions = jsonObject.getJSONArray("animation_directions");
		this.animation_directions = new ArrayList<Integer>(jsonAnimation_directions.length());
        for(int i = 0; i < jsonAnimation_directions.length(); i++) {
            // add(i, ...) appends here, because i always equals the list's current size.
            this.animation_directions.add(i, jsonAnimation_directions.getInt(i));
        }
		JSONArray jsonColors = jsonObject.getJSONArray("colors");
		this.colors = new ArrayList<String>(jsonColors.length());
        for(int i = 0; i < jsonColors.length(); i++) {
            this.colors.add(i, jsonColors.getString(i));
        }
	}

	/**
	 * Keeps the given references, so later changes to the passed lists or calendars show through
	 * in this instance.
	 */
	public V3(String uuid, Calendar time_start, Calendar time_end,
						 ArrayList<String> animation_image_uuids, ArrayList<Integer> animation_directions,
						 ArrayList<String> colors) {
		this.uuid = uuid;
		this.time_start = time_start;
		this.time_end = time_end;
		this.animation_image_uuids = animation_image_uuids;
		this.animation_directions = animation_directions;
		this.colors = colors;
	}

	/**
	 * Clones both calendars and copies each list, so the copy shares no mutable objects with the
	 * source; the source's calendars and lists must be non-null.
	 */
	public V3(V3 v3) {
		this.uuid = v3.getUuid();
		this.time_start = (Calendar) v3.getTimeStart().clone();
		this.time_end = (Calendar) v3.getTimeEnd().clone();
		this.animation_image_uuids = new ArrayList<String>(v3.getAnimationImageUuids());
		this.animation_directions = new ArrayList<Integer>(v3.getAnimationDirections());
		this.colors = new ArrayList<String>(v3.getColors());
	}

	public final String getUuid() {
		return this.uuid;
	}

	public final Calendar getTimeStart() {
		return this.time_start;
	}

	public final Calendar getTimeEnd() {
		return this.time_end;
	}

	public final ArrayList<String> getAnimationImageUuids() {
		return this.animation_image_uuids;
	}

	public final ArrayList<Integer> getAnimationDirections() {
		return this.animation_directions;
	}

	public final ArrayList<String> getColors() {
		return this.colors;
	}

	/**
	 * Joins identifiers with commas and no spaces, e.g. "a" and "b" give "a,b"; an empty list
	 * gives "".
	 */
	protected final static String getUuidCsvFromArray(ArrayList<V3> v3List) {
		String csv = "";
		for(V3 v3 : v3List) {
			csv += csv.length() == 0 ? "" : ",";
			csv += v3.getUuid();
		}
		return csv;
	}

	protected String getAnimationImageUuidsCsv() {
		String csv = "";
		for(String a : animation_image_uuids) {
			csv += csv.length() == 0 ? "" : ",";
			csv += a;
		}
		return csv;
	}

	protected String getAnimationDirectionsCsv() {
		String csv = "";
		// Integers are written in decimal, e.g. [0, 2] gives "0,2".
		for(Integer a : animation_directions) {
			csv += csv.length() == 0 ? "" : ",";
			csv += a;
		}
		return csv;
	}

	protected String getColorsCsv() {
		String csv = "";
		for(String a : colors) {
			csv += csv.length() == 0 ? "" : ",";
			csv += a;
		}
		return csv;
	}

	protected static ArrayList<V3> createListFromJson(JsonResponse jsonResponse) throws JSONException, IOException {
		// Parses the "v3s" array found in the response's data object.
		JSONArray jsonV3s = jsonResponse.getData().getJSONArray("v3s");
		return createListFromJson(jsonV3s);
	}

	protected static ArrayList<V3> createListFromJson(JSONArray jsonV3s) throws JSONException, IOException {
		// A null array returns null rather than an empty list, so callers must check for it. An
		// empty array gives an empty list, and one malformed element aborts the whole parse with
		// an exception.
		if (jsonV3s == null) return null;
		ArrayList<V3> v3s = new ArrayList<>();
		for(int i = 0; i < jsonV3s.length(); i++) {
			JSONObject new_v3 = jsonV3s.getJSONObject(i);
			v3s.add(new V3(new_v3));
		}
		return v3s;
	}


	// start Parcelable implementation
	public static final Parcelable.Creator<V3> CREATOR
		    = new Parcelable.Creator<V3>() {
		// Android uses this creator to rebuild instances and arrays from a Parcel.
		public V3 createFromParcel(Parcel in) {
			return new V3(in);
		}

		public V3[] newArray(int size) {
			return new V3[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Write order must match the private Parcel constructor: uuid, start, end, then the three
		// lists; calendars are sent as strings from ApiUtility.getSFromCalendar.
		parcel.writeString(uuid);
		parcel.writeString(ApiUtility.getSFromCalendar(time_start));
		parcel.writeString(ApiUtility.getSFromCalendar(time_end));
		parcel.writeList(animation_image_uuids);
		parcel.writeList(animation_directions);
		parcel.writeList(colors);
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; each list is created empty first
	 * because readList fills an existing list.
	 */
	private V3(Parcel in) {
		uuid = in.readString();
		time_start = ApiUtility.getCalendarFromS(in.readString());
		time_end = ApiUtility.getCalendarFromS(in.readString());
		animation_image_uuids = new ArrayList<String>();
		in.readList(animation_image_uuids, String.class.getClassLoader());
		animation_directions = new ArrayList<Integer>();
		in.readList(animation_directions, Integer.class.getClassLoader());
		colors = new ArrayList<String>();
		in.readList(colors, String.class.getClassLoader());
	}
	// end Parcelable implementation
}
