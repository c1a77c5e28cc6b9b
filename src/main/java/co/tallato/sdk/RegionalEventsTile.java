/*
 * A tile for the regional_offer type that parses its tile data and keeps only the first entry of
 * the events array. A missing or empty array makes the constructor throw JSONException.
 */
package co.tallato.sdk;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionalEventsTile extends Tile {
	private static final String TAG = RegionalEventsTile.class.getSimpleName();
	public static final String TILE_TYPE = "regional_offer";
	private JSONObject mJsonObject;

	public JSONObject getJsonObject() {
		return mJsonObject;
	}

	public RegionalEventsTile(JSONObject jsonTile) throws JSONException,IOException {
		super(jsonTile);
		JSONObject events = new JSONObject(getTileData());
		JSONArray eventList = events.getJSONArray("events");
		mJsonObject = eventList.getJSONObject(0);
	}
}
