/*
 * Binds a BuyTicketsTile into the shared tile layout and opens the ticket-buying screen on tap.
 * The title and text come from the tile, and the icon and colors are fixed. The tap reuses a buy
 * fragment held by the home view when one exists, or else creates a fresh one, and swaps it into
 * the main container.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.buy_tickets.BuyTicketsViewImpl;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MVP.View.home.tiles.BuyTicketsTile;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class BuyTicketsTileDelegate extends AbsAdapterDelegate<List<Tile>> {
    /**
     * Creates an AdapterDelegate which acts for a specific ViewType (the viewTypeId)
     *
     * @param viewTypeId the viewType id for which this delegate is responsible for
     */
    public BuyTicketsTileDelegate(int viewTypeId) {
        super(viewTypeId);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        // MainAdapter places BuyTicketsTile at index 0, or at index 1 after an active pass, so
        // this tile sits near the top of the list.
        return items.get(position) instanceof BuyTicketsTile;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        final ViewHolder vh = (ViewHolder) holder;
        BuyTicketsTile tile = (BuyTicketsTile) items.get(position);
        vh.tileTitle.setText(tile.getTitle());
        vh.tileInfo.setText(tile.getTileData());
        vh.tileImage.setImageResource(R.drawable.logo_cart_white);
        vh.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.buy_ticket_tile_img_bg));
        vh.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.buy_ticket_tile_title_bg));
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Checked at tap time, not at bind time, so a fragment the home view stores
                    // after this tile was bound is still reused.
                    if (null != HomeViewImpl.getBuyTileFragment())
                        MasterActivity.switchFragmentsWithBackStack(R.id.container, HomeViewImpl.getBuyTileFragment(), true);
                    else {

                        // Built with null arguments when the home view holds no fragment; a tap
                        // after this one still checks the home view's fragment first, not this new
                        // one.
                        Fragment frag = BuyTicketsViewImpl.newInstance(null, null);
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", "Buy Tickets");
                        MasterActivity.switchFragmentsWithBackStack(R.id.container, frag, true);
                    }
            }
        });
    }
}
