/*
 * Binds a RegionalEventsTile to the shared tile layout. Its title and info text come from the
 * tile's JSON object through two private helpers that read the "name" and "description" keys. A
 * missing key is printed and yields null, which the TextView shows as empty text. A malformed
 * event therefore still renders with its ticket logo and special-event colours.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.R;
import co.tallato.sdk.RegionalEventsTile;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionalEventsTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public RegionalEventsTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        return items.get(position) instanceof RegionalEventsTile;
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
        // Both the title and the info are read from the JSONObject returned by getJsonObject on
        // every bind; nothing is cached between binds.
        RegionalEventsTile tile = (RegionalEventsTile) items.get(position);

        vh.tileTitle.setText(getEventName(tile.getJsonObject()));
        vh.tileInfo.setText(getTileDescription(tile.getJsonObject()));

        int logoRes = R.drawable.logo_tickets_stars_white;
        vh.tileImage.setImageResource(logoRes);

        int tileImgBg = App.getActivity().getResources().getColor(R.color.special_events_tile_img_bg);
        vh.tileImageBg.setBackgroundColor(tileImgBg);

        int tileTitleBg = App.getActivity().getResources().getColor(R.color.special_events_tile_title_bg);
        vh.tileTitle.setBackgroundColor(tileTitleBg);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * JSONObject.getString turns non-string values into text, so {"name": 42} gives "42". It
     * throws JSONException when the key is absent, and that exception is printed before null is
     * returned.
     */
    private String getEventName(JSONObject jsonObject) {
        String specialEventName = null;

        try {
            specialEventName = jsonObject.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return specialEventName;
    }

    /**
     * The same pattern applies to "description": an absent key is printed and leaves null, so the
     * info line shows blank.
     */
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
