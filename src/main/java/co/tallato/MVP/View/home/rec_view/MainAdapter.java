/*
 * Keeps the ordered list of home-screen tiles and hands every RecyclerView callback to a manager
 * holding one delegate per tile kind. Each callback passes the same tiles list, so a delegate
 * matches on the tile's runtime type, inflates the shared tile layout and binds it. setTiles
 * merges a new batch into the list and places pass and buy tiles near the top. clearTiles empties
 * the list and resets the active-pass flag, so the next setTiles starts its ordering from scratch.
 */
package co.tallato.MVP.View.home.rec_view;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import co.tallato.MVP.View.home.tile_delegates.ActiveTicketTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.AvailablePassTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.BusLocatorTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.BuyTicketsTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.MapsTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.NextDepartureTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.NotificationsTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.OfferTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.RegionalEventsTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.ScheduleTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.SpecialEventsTileDelegate;
import co.tallato.MVP.View.home.tile_delegates.TripPlannerTileDelegate;
import co.tallato.MVP.View.home.tiles.BuyTicketsTile;
import co.tallato.sdk.ActivePassTile;
import co.tallato.sdk.AvailablePassTile;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class MainAdapter extends RecyclerView.Adapter {
    private static final String TAG = "MainAdapter";
    /**
     * Routes view-type lookup, holder creation and binding to whichever registered delegate claims
     * the tile at a position.
     */
    private AdapterDelegatesManager<List<Tile>> delegatesManager;
    /**
     * Lives as long as the adapter and is only changed by setTiles and clearTiles, so getItemCount
     * never sees null.
     */
    private ArrayList<Tile> tiles = new ArrayList<>();
    /**
     * Set once an ActivePassTile has been put at index 0; it tells later pass and buy tiles to go
     * to index 1 so they follow it.
     */
    private boolean weHaveActiveTile;

    public MainAdapter() {
        delegatesManager = new AdapterDelegatesManager<>();

        // Each delegate gets its own view type id, which the manager uses in onCreateViewHolder to
        // find the delegate that built that type.
        delegatesManager.addDelegate(new BuyTicketsTileDelegate(0));
        delegatesManager.addDelegate(new ScheduleTileDelegate(1));
        delegatesManager.addDelegate(new MapsTileDelegate(2));
        delegatesManager.addDelegate(new TripPlannerTileDelegate(3));
        delegatesManager.addDelegate(new ActiveTicketTileDelegate(4));
        delegatesManager.addDelegate(new NotificationsTileDelegate(5));
        delegatesManager.addDelegate(new AvailablePassTileDelegate(6));
        delegatesManager.addDelegate(new OfferTileDelegate(7));
        delegatesManager.addDelegate(new SpecialEventsTileDelegate(8));
        delegatesManager.addDelegate(new RegionalEventsTileDelegate(9));
        delegatesManager.addDelegate(new NextDepartureTileDelegate(10));
        delegatesManager.addDelegate(new BusLocatorTileDelegate(11));

    }

    @Override
    public int getItemViewType(int position) {
        // The manager asks each delegate's isForViewType for the tile at this position and returns
        // the matching delegate's id.
        return delegatesManager.getItemViewType(tiles, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(tiles, position, holder);
    }

    @Override
    public int getItemCount() {
        // The list is created with the adapter, so in practice this returns its size; an empty
        // list shows nothing.
        return tiles != null ? tiles.size() : 0;
    }

    /**
     * Sets the tiles to be added to home. Rest assured, duplicates are taken care of thanks to
     * Rx magic.
     */
    public void setTiles(ArrayList<Tile> newTiles) {

        // Observable.from emits the batch synchronously when subscribed, so all tiles are placed
        // and shown before setTiles returns.
        Observable.from(newTiles)
                .distinctUntilChanged()
                .filter(new Func1<Tile, Boolean>() {
                    @Override
                    public Boolean call(Tile tile) {
                        // Looks at the live list, which onNext has already grown for earlier tiles
                        // in this batch, so a tile equal (by Tile's equals) to one already present
                        // or added is skipped; distinctUntilChanged above only drops back-to-back
                        // repeats.
                        return !tiles.contains(tile);
                    }
                })
                .subscribe(new Observer<Tile>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted - all tiles are now displayed in the home screen.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Tile tile) {
                        // Example: from [Schedule], an ActivePassTile gives [Active, Schedule], an
                        // AvailablePassTile then gives [Active, Available, Schedule], and a
                        // BuyTicketsTile gives [Active, BuyTickets, Available, Schedule]; without
                        // an active tile both of those go to index 0, and every other tile is
                        // appended.
                        if (tile instanceof ActivePassTile) {
                            weHaveActiveTile = true;
                            tiles.add(0, tile);
                        } else if (tile instanceof AvailablePassTile) {
                            if (weHaveActiveTile && tiles.size() >= 1)
                                tiles.add(1, tile);
                            else
                                tiles.add(0, tile);

                        } else if (tile instanceof BuyTicketsTile) {
                            if (weHaveActiveTile && tiles.size() >= 1)
                                tiles.add(1, tile);
                            else
                                tiles.add(0, tile);

                        } else {
                            tiles.add(tile);
                        }

                        // Called after every single tile, so a batch of n new tiles triggers n
                        // full refreshes.
                        notifyDataSetChanged();
                    }
                });

    }

    public void clearTiles() {
        // Cleared with the list so that pass and buy tiles from the next batch go to index 0 until
        // a new active pass arrives.
        weHaveActiveTile = false;

        tiles.clear();
        notifyDataSetChanged();
    }

}
