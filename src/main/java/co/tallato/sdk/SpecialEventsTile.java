/*
 * A tile for the special_event type that parses its tile data and keeps only the first entry of
 * the events array. A missing or empty array makes the constructor throw JSONException.
 */
package co.tallato.sdk;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialEventsTile extends Tile {
	private static final String TAG = SpecialEventsTile.class.getSimpleName();
	public static final String TILE_TYPE = "special_event";

	private JSONObject mJsonObject;

	public JSONObject getJsonObject() {
		return mJsonObject;
	}
	
	public SpecialEventsTile(JSONObject jsonTile) throws JSONException,IOException {
		super(jsonTile);
		JSONObject events = new JSONObject(getTileData());
		JSONArray eventList = events.getJSONArray("events");
		mJsonObject = eventList.getJSONObject(0);
	}

}
