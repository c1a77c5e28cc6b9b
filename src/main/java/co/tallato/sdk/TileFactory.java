/*
 * Chooses the Tile subclass for a JSON tile by its tile_type, compared case-insensitively. Offer
 * and available_pass tiles are built only when tile_data holds an offer_serve or a pass key. The
 * two event types map to their own tiles, and every other case returns null.
 */
package co.tallato.sdk;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class TileFactory {
	/*
	 * Methods
	 */
	protected static Tile getTile(JSONObject jsonTile) throws JSONException,IOException {
		String tileType = jsonTile.getString("tile_type");
		if(tileType.equalsIgnoreCase("offer") && jsonTile.getJSONObject("tile_data").has("offer_serve")) {
			return new OfferTile(jsonTile);
		}
		else if(tileType.equalsIgnoreCase("available_pass") && jsonTile.getJSONObject("tile_data").has("pass")) {
			return new AvailablePassTile(jsonTile);
		}
		else if(tileType.equalsIgnoreCase(SpecialEventsTile.TILE_TYPE)) {
			return new SpecialEventsTile(jsonTile);
		}
		else if(tileType.equalsIgnoreCase(RegionalEventsTile.TILE_TYPE)) {
			return new RegionalEventsTile(jsonTile);
		}
		else {
			return null;
		}
	}
}
