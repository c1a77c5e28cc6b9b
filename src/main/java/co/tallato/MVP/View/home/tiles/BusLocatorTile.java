/*
 * Tile subclass that passes a fixed name, false and the given class name to Tile, and looks up its
 * title from a string resource on each call.
 */
package co.tallato.MVP.View.home.tiles;

import co.tallato.App;
import co.tallato.R;
import co.tallato.sdk.Tile;

public class BusLocatorTile extends Tile {

    public BusLocatorTile(String androidClassName) {
        super("Bus Locator", false, androidClassName);
    }

    public String getTitle() {
        return App.getContext().getResources().getString(R.string.bus_locator);
    }

}
