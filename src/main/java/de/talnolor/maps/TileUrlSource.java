package de.talnolor.maps;

import de.talnolor.app.ConfigProvider;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A layer of map tiles from a tile server, one 256 x 256 pixel PNG per zoom level and tile
 * column and row: {@code <base>/<zoom>/<x>/<y>.png}.
 */
public class TileUrlSource {
    /**
     * Config key of the tile server's base URL.
     */
    public static final String CONFIG_TILE_URL = "MAP_TILE_URL";

    private static final int TILE_SIZE = 256;

    private final String urlBase;
    private final float zIndex;
    private boolean active;

    public TileUrlSource(String urlBase, float zIndex) {
        this.urlBase = urlBase;
        this.zIndex = zIndex;
    }

    /**
     * @return the tile layer of the configured tile server, or null when none is configured
     */
    public static TileUrlSource fromConfig() {
        String urlBase = ConfigProvider.getInstance().getString(CONFIG_TILE_URL);
        return urlBase == null || urlBase.isEmpty() ? null : new TileUrlSource(urlBase, 0);
    }

    public int getTileWidth() {
        return TILE_SIZE;
    }

    public int getTileHeight() {
        return TILE_SIZE;
    }

    public float getZIndex() {
        return zIndex;
    }

    /**
     * Set while the layer is on a map.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * @return the URL of the tile, or null where the base gives no valid URL
     */
    public URL getTileUrl(int zoom, int x, int y) {
        try {
            return new URL(urlBase + "/" + zoom + "/" + x + "/" + y + ".png");
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
