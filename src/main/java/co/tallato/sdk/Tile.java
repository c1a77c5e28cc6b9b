/*
 * Base tile that holds a type string, an online-only flag and the tile's data object kept as JSON
 * text; subclasses parse that text for their own content. A tile can be built from a JSON tile
 * object or from a Parcel. Two tiles are equal when they share a runtime class and a type,
 * whatever their data.
 */
package co.tallato.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Tile implements Parcelable {
	/*
	 * Statics
	 */
	private static final String TAG = Tile.class.getSimpleName();
	/*
	 * Implemented interfaces
	 */
	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<Tile> CREATOR = new Parcelable.Creator() {
        public Tile createFromParcel(Parcel in) {
            return new Tile(in);
        }

        public Tile[] newArray(int size) {
            return new Tile[size];
        }
    };


	/*
	 * Instance variables
	 */
	private String tile_type;
	private boolean online_only;
	private String tile_data;

    /**
     * Requires tile_type, online_only and a tile_data object. tile_data is stored as its JSON text
     * and written to the Parcel as a plain string.
     */
    protected Tile(JSONObject jsonTile) throws JSONException {
		this(jsonTile.getString("tile_type"),
				jsonTile.getBoolean("online_only"),
				jsonTile.getJSONObject("tile_data").toString()
		);
	}

	public Tile(String tile_type, boolean online_only, String tile_data) {
		this.tile_type = tile_type;
		this.online_only = online_only;
		this.tile_data = tile_data;
	}

	public String getTileType() {
		return tile_type;
	}

	public boolean isOnlineOnly() {
		return online_only;
	}

	public String getTileData() {
		return tile_data;
	}


    public int describeContents() {
        return 0;
    }

    /**
     * Writes the type, then the flag as one byte, then the data; the Parcel constructor reads them
     * back in this order.
     */
    public void writeToParcel(Parcel out, int flags) {
		out.writeString(tile_type);
		out.writeByte((byte) (online_only ? 1 : 0));
		out.writeString(tile_data);
	}

	private Tile(Parcel in) {
		this(in.readString(), in.readByte() == 1, in.readString());
	}

	/**
	 * Uses only the tile type, matching equals, so equal tiles always share a hash.
	 */
	@Override
	public int hashCode() {
		int result = 21;
		result += getTileType().hashCode();
		return result;
	}

	@Override
	public boolean equals(Object object) {
		boolean result = false;
		if (object != null && object.getClass() == getClass()) {
			Tile rhs = (Tile) object;
			if(getTileType().equals(rhs.getTileType())) return true;
		}
		return result;
	}
}
