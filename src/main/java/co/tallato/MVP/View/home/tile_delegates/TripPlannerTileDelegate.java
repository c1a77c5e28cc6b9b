/*
 * Binds a TripPlannerTile to the shared tile layout, preferring a saved favorite trip over the
 * tile's own data text. isForViewType claims TripPlannerTile positions, and onCreateViewHolder
 * inflates tile_view_item. onBindViewHolder sets the title, the info text, the trip planner icon,
 * the local tile colours and HomeViewImpl's trip planner click listener.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MVP.View.home.tiles.TripPlannerTile;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class TripPlannerTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public TripPlannerTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        return items.get(position) instanceof TripPlannerTile;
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
        TripPlannerTile tile = (TripPlannerTile) items.get(position);

        vh.tileTitle.setText(tile.getTitle());

        // The favorite is read from AppConstants on every bind. A saved "Home to Work" replaces
        // the tile data, while an empty string falls back to getTileData(). Because isEmpty is
        // called directly, the getter must not return null.
        if(AppConstants.getFavoriteTrip().isEmpty()) {
            vh.tileInfo.setText(tile.getTileData());
        } else {
            vh.tileInfo.setText(AppConstants.getFavoriteTrip());
        }

        int logoRes = R.drawable.navdrawer_icon_tripplanner;
        vh.tileImage.setImageResource(logoRes);

        int tileImgBg = App.getActivity().getResources().getColor(R.color.local_tile_img_bg);
        vh.tileImageBg.setBackgroundColor(tileImgBg);

        int tileTitleBg = App.getActivity().getResources().getColor(R.color.local_tile_title_bg);
        vh.tileTitle.setBackgroundColor(tileTitleBg);

        // All trip planner tiles share the one listener returned by the static HomeViewImpl
        // getter.
        vh.itemView.setOnClickListener(HomeViewImpl.getTripPlannerTileOnClickListener());
    }
}
