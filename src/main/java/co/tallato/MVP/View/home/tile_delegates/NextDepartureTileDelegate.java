/*
 * Binds a NextDepartureTile to the shared tile layout in the home list. isForViewType claims
 * positions holding a NextDepartureTile, and onCreateViewHolder inflates tile_view_item.
 * onBindViewHolder sets the title, the data text, a brown bus logo, the local tile colours and
 * HomeViewImpl's next-departure click listener.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MVP.View.home.tiles.NextDepartureTile;
import co.tallato.R;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class NextDepartureTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public NextDepartureTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        return items.get(position) instanceof NextDepartureTile;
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
        // The cast relies on isForViewType having matched this position; if the list changes
        // between the two calls, it throws ClassCastException.
        NextDepartureTile nextDepartureTile = (NextDepartureTile) items.get(position);

        vh.tileTitle.setText(nextDepartureTile.getTitle());

        if("One Ticket".equals("York")){
            vh.tileTitle.setContentDescription(nextDepartureTile.getTitle().replace("YRT", " Y R T "));
        }

        vh.tileInfo.setText(nextDepartureTile.getTileData());

        int logoRes = R.drawable.logo_bus_brown;
        vh.tileImage.setImageResource(logoRes);

        // App.getActivity() must return a live activity here and in onCreateViewHolder, since both
        // the inflation and the colour lookups go through it.
        int tileImgBg = App.getActivity().getResources().getColor(R.color.local_tile_img_bg);
        vh.tileImageBg.setBackgroundColor(tileImgBg);

        int tileTitleBg = App.getActivity().getResources().getColor(R.color.local_tile_title_bg);
        vh.tileTitle.setBackgroundColor(tileTitleBg);

        // The listener is shared: every next-departure tile gets the one object returned by the
        // static HomeViewImpl getter.
        vh.itemView.setOnClickListener(HomeViewImpl.getNextDepartureTileOnClickListener());
    }
}
