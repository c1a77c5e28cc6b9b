/*
 * Binds a MapsTile from the home tile list to the shared tile layout. The delegate manager calls
 * isForViewType to pick this delegate for positions holding a MapsTile. onCreateViewHolder
 * inflates tile_view_item into a ViewHolder. onBindViewHolder then fills it with the tile's title
 * and data text, the white map logo, the local tile colours and the click listener kept by
 * HomeViewImpl.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MVP.View.home.tiles.MapsTile;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class MapsTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    /**
     * The view type goes to the base class, which reports it to the delegate manager; it must be
     * unique among the delegates registered for one adapter.
     */
    public MapsTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        return items.get(position) instanceof MapsTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(App.getActivity());
        RecyclerView.ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.tile_view_item, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        MapsTile mapsTile = (MapsTile) items.get(position);

        vh.tileTitle.setText(mapsTile.getTitle());
        vh.tileInfo.setText(mapsTile.getTileData());

        int logoRes = R.drawable.logo_map_white;
        vh.tileImage.setImageResource(logoRes);

        int tileImgBg = App.getActivity().getResources().getColor(R.color.local_tile_img_bg);
        vh.tileImageBg.setBackgroundColor(tileImgBg);

        int tileTitleBg = App.getActivity().getResources().getColor(R.color.local_tile_title_bg);
        vh.tileTitle.setBackgroundColor(tileTitleBg);

        // Every maps tile gets the same listener object that the static HomeViewImpl getter
        // returns at bind time.
        vh.itemView.setOnClickListener(HomeViewImpl.getRouteMapsTileOnClickListener());

    }
}
