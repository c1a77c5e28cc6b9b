/*
 * A tile of type offer that, after the base Tile reads its JSON, parses the tile data as JSON and
 * keeps its nested offer_serve object as an OfferServe.
 */
package co.tallato.sdk;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferTile extends Tile {

    public static final String TILE_TYPE = "offer";
    private final static String TAG = "OfferTile";

    private OfferServe offer_serve;

    protected OfferTile(JSONObject jsonObject) throws JSONException, IOException {
        super(jsonObject);
        init();
    }

    /**
     * Throws JSONException when the tile data has no offer_serve object.
     */
    private void init() throws JSONException, IOException {
        JSONObject tileJSONObject = new JSONObject(getTileData());
        offer_serve = new OfferServe(tileJSONObject.getJSONObject("offer_serve"));
    }

    /**
     * @return An {@link co.tallato.sdk.OfferServe} object containing information about the Offer
     */
    public OfferServe getOfferServe() {
        return offer_serve;
    }
}
