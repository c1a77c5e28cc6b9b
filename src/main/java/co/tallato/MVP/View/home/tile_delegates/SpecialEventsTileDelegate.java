/*
 * Binds a SpecialEventsTile to the shared tile layout. As a side effect, each bind rebuilds a deep
 * link from the event's "uuid" into a static field that getUri exposes. The title and info come
 * from the event JSON's "name" and "description" keys, and missing keys are printed and left null.
 * A tap runs HomeViewImpl's special-event listener when one exists, and otherwise a do-nothing
 * listener.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.R;
import co.tallato.sdk.SpecialEventsTile;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialEventsTileDelegate extends AbsAdapterDelegate<List<Tile>> {
    private String TAG = "SpecialEventsTileDelegate";
    /**
     * Static, so one link is shared by every instance and every special-event tile; it holds the
     * link from whichever bind last succeeded.
     */
    private static String deeplink_url = "";

    public SpecialEventsTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        return items.get(position) instanceof SpecialEventsTile;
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
        SpecialEventsTile tile = (SpecialEventsTile) items.get(position);

        makeDeepLinkURI(tile.getJsonObject());

        vh.tileTitle.setText(getEventName(tile.getJsonObject()));
        vh.tileInfo.setText(getTileDescription(tile.getJsonObject()));

        int logoRes = R.drawable.specialeventstar;
        vh.tileImage.setImageResource(logoRes);

        int tileImgBg = App.getActivity().getResources().getColor(R.color.special_events_tile_img_bg);
        vh.tileImageBg.setBackgroundColor(tileImgBg);

        int tileTitleBg = App.getActivity().getResources().getColor(R.color.special_events_tile_title_bg);
        vh.tileTitle.setBackgroundColor(tileTitleBg);

        // Setting a listener on every bind, even an empty one, stops a recycled holder from
        // keeping the listener it had for an earlier tile.
        if(HomeViewImpl.getSpecialEventTileOnClickListener() != null) {
            vh.itemView.setOnClickListener(HomeViewImpl.getSpecialEventTileOnClickListener());
        } else {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private void makeDeepLinkURI(JSONObject jsonObject){
        try {
            // For example, a uuid of "e7" gives a link ending in product_filter_value=e7. If the
            // key is absent, the exception is printed and the previous link stays in place.
            deeplink_url = "btmk-cmta-s://x-callback-url/buy?product_filter_type=event_uuid&product_filter_value=" + jsonObject.getString("uuid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the stored string parses with no query part. Every link built by
     * makeDeepLinkURI contains "?" followed by parameters, so once a bind has succeeded the result
     * is a Uri.
     */
    public static Uri getUri(){
        Uri uri =  Uri.parse(deeplink_url);
        return uri.getQuery() == null ? null : uri;
    }

    private String getEventName(JSONObject jsonObject) {
        String specialEventName = null;

        try {
            specialEventName = jsonObject.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return specialEventName;
    }

    private String getTileDescription(JSONObject jsonObject) {
        String tileDescription = null;

        try {
            tileDescription = jsonObject.getString("description");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tileDescription;
    }
}
