package co.tallato.sdk;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** @hide A tile that contains an available pass. */
public class AvailablePassTile extends Tile {

  private static final String TAG = "AvailablePassTile";

  public static final String TILE_TYPE = "available_pass";

  private Pass mPass;

  /** Get the wrapped pass. */
  public Pass getPass() {
    return mPass;
  }

  /**
   * Construct a AvailablePassTile from a JSONObject coming from an API response.
   *
   * @hide
   */
  protected AvailablePassTile(JSONObject jsonObject) throws JSONException, IOException {

    super(jsonObject);
    // The tile data is JSON text, and the pass is read from its "pass" object. A missing "pass"
    // object throws.
    JSONObject tile_data_object = new JSONObject(this.getTileData());

    this.mPass = new Pass(tile_data_object.getJSONObject("pass"));
  }

  /**
   * The pass is supplied directly, so no tile JSON is parsed here.
   */
  public AvailablePassTile(
      Pass pass) {

    super(
            TILE_TYPE,
            true,
            "tile_data");

    this.mPass = pass;
  }
}
