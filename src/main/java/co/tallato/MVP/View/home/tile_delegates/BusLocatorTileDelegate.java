/*
 * Binds a BusLocatorTile into the shared tile layout. Title and text come from the tile, while the
 * icon and colors are fixed, and the tap listener comes from the home view.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MVP.View.home.tiles.BusLocatorTile;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class BusLocatorTileDelegate extends AbsAdapterDelegate<List<Tile>> {
    /**
     * Creates an AdapterDelegate which acts for a specific ViewType (the viewTypeId)
     *
     * @param viewTypeId the viewType id for which this delegate is responsible for
     */
    public BusLocatorTileDelegate(int viewTypeId) {
        super(viewTypeId);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        // Matches on runtime type alone, so any BusLocatorTile in the list is given this view type
        // id.
        return items.get(position) instanceof BusLocatorTile;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        final ViewHolder vh = (ViewHolder) holder;
        BusLocatorTile tile = (BusLocatorTile) items.get(position);
        // Text comes only from the tile, so a change of wording belongs in the tile and not here.
        vh.tileTitle.setText(tile.getTitle());
        vh.tileInfo.setText(tile.getTileData());
        vh.tileImage.setImageResource(R.drawable.smarttiles_buslocator_icon);
        vh.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.local_tile_img_bg));
        vh.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.local_tile_title_bg));
        // Shared from HomeViewImpl, so what a tap does is decided there and not per tile.
        vh.itemView.setOnClickListener(HomeViewImpl.getBusLocatorTileOnClickListener());
    }
}
