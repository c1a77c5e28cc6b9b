/*
 * Tile subclass that passes a fixed name, false and the given class name to Tile, and looks up its
 * title from a string resource on each call.
 */
package co.tallato.MVP.View.home.tiles;

import co.tallato.App;
import co.tallato.R;
import co.tallato.sdk.Tile;

public class BuyTicketsTile extends Tile {

    public BuyTicketsTile(String androidClassName) {
        super("Buy tickets", false, androidClassName);
    }

    public String getTitle() {
        return App.getContext().getResources().getString(R.string.drawer_item_buy_tickets);
    }

}
