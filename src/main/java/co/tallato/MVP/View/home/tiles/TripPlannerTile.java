/*
 * Tile subclass that passes a fixed name, false and the given class name to Tile, and looks up its
 * title from a string resource on each call.
 */
package co.tallato.MVP.View.home.tiles;

import co.tallato.App;
import co.tallato.R;
import co.tallato.sdk.Tile;

public class TripPlannerTile extends Tile {

    public TripPlannerTile(String androidClassName) {
        super("trip planner", false, androidClassName);
    }

    public String getTitle() {
        return App.getContext().getResources().getString(R.string.trip_planner);
    }

}
