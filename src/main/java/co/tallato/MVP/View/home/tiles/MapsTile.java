/*
 * Tile subclass that passes a fixed name, false and the given class name to Tile, and looks up its
 * title from a string resource on each call.
 */
package co.tallato.MVP.View.home.tiles;

import co.tallato.App;
import co.tallato.R;
import co.tallato.sdk.Tile;

public class MapsTile extends Tile {

    public MapsTile(String androidClassName) {
        super("route maps", false, androidClassName);
    }

    public String getTitle() {
        return App.getContext().getResources().getString(R.string.route_map);
    }

}
