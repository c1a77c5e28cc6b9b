/*
 * Binds a ScheduleTile to the shared tile layout. isForViewType claims positions holding a
 * ScheduleTile, and onCreateViewHolder inflates tile_view_item. onBindViewHolder shows the tile's
 * title and data text with a white clock logo, the local tile colours and HomeViewImpl's schedules
 * click listener.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MVP.View.home.tiles.ScheduleTile;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class ScheduleTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    /**
     * The view type goes to the base class for the delegate manager and must not clash with
     * another delegate registered on the same adapter.
     */
    public ScheduleTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        return items.get(position) instanceof ScheduleTile;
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
        ScheduleTile scheduleTile = (ScheduleTile) items.get(position);

        vh.tileTitle.setText(scheduleTile.getTitle());
        vh.tileInfo.setText(scheduleTile.getTileData());

        int logoRes = R.drawable.logo_clock_white;
        vh.tileImage.setImageResource(logoRes);

        // Colours are looked up through App.getActivity() on every bind, so it must return a live
        // activity whenever the list binds.
        int tileImgBg = App.getActivity().getResources().getColor(R.color.local_tile_img_bg);
        vh.tileImageBg.setBackgroundColor(tileImgBg);

        int tileTitleBg = App.getActivity().getResources().getColor(R.color.local_tile_title_bg);
        vh.tileTitle.setBackgroundColor(tileTitleBg);

        // Every schedule tile receives the single listener that the static HomeViewImpl getter
        // returns.
        vh.itemView.setOnClickListener(HomeViewImpl.getSchedulesTileOnClickListener());
    }
}
