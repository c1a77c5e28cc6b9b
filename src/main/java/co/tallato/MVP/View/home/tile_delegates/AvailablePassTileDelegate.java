/*
 * Binds an AvailablePassTile into the shared tile layout and saves the chosen event name in shared
 * preferences. Dependency injection fills the preferences in the constructor. For the organization
 * "One Ticket" the first pass event supplies a venue name, and otherwise it supplies an event
 * name. For "TTC" only the pass label is shown; for other organizations the event name leads, in
 * bold, above the label. The tap handler comes from the home view.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.R;
import co.tallato.sdk.AvailablePassTile;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;
import co.tallato.sdk.PassEvent;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

import javax.inject.Inject;

public class AvailablePassTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    @Inject
    SharedPreferences sharedPreferences;
    /**
     * The key under which each bind stores the current event name, so the last tile bound decides
     * the saved value.
     */
    private String EVENT_NAME_SHARED_PREF = "eventNameSharedPref";
    private String TAG = getClass().getSimpleName();

    /**
     * Creates an AdapterDelegate which acts for a specific ViewType (the viewTypeId)
     *
     * @param viewTypeId the viewType id for which this delegate is responsible for
     */
    public AvailablePassTileDelegate(int viewTypeId) {
        super(viewTypeId);

        // Must run in the constructor because onBindViewHolder writes to sharedPreferences, which
        // is null until injected.
        App.inject(this);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        return items.get(position) instanceof AvailablePassTile;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        final ViewHolder vh = (ViewHolder) holder;
        AvailablePassTile tile = (AvailablePassTile) items.get(position);
        Pass p = tile.getPass();
        String eventName = "";
        String labelName = "";
        String slashRemoved = "";
        vh.tileTitle.setText(R.string.available_ticket_tile_title);

        // Reads only the first pass event; with no pass events eventName stays "" and no bold line
        // is drawn.
        if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            if ((p.getPassEvents() != null) && (p.getPassEvents().size() > 0)) {
                eventName = ((PassEvent) p.getPassEvents().get(0)).getEvent().getVenueName();
            }
        } else {
            if ((p.getPassEvents() != null) && (p.getPassEvents().size() > 0)) {
                eventName = ((PassEvent) p.getPassEvents().get(0)).getEvent().getName();
            }
        }

        // TTC tiles never show the event or venue line, though eventName is still computed and
        // saved below.
        if (TallatoSDK.SDKUtility.getOrganization().equals("TTC")) {
            if (Utils.getCurrentDeviceLanguage().equals("fr") && p.getFrenchParentLabelName() != null) {
                slashRemoved = p.getFrenchParentLabelName();

                vh.tileInfo.setText(slashRemoved);

                vh.tileInfo.setContentDescription(slashRemoved.replace("oneRide", "one ride")
                        .replace("-", ""));
            } else {
                slashRemoved = p.getLabelName();

                vh.tileInfo.setText(slashRemoved);

                vh.tileInfo.setContentDescription(slashRemoved.replace("oneRide", "one ride")
                        .replace("-", ""));
            }
        } else {
            // With an empty eventName the label still starts with "\n", so it shows on the second
            // line.
            if (Utils.getCurrentDeviceLanguage().equals("fr") && p.getFrenchParentLabelName() != null) {
                labelName = eventName + "\n" + p.getFrenchParentLabelName();
            } else {
                labelName = eventName + "\n" + p.getLabelName();
            }

            if (eventName == null || eventName.equals("")) {
                vh.tileInfo.setText(labelName);
            } else {
                final SpannableStringBuilder sb = new SpannableStringBuilder(labelName);
                final StyleSpan iss = new StyleSpan(android.graphics.Typeface.BOLD);
                //set the event name bold
                sb.setSpan(iss, 0, eventName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.tileInfo.setText(sb);
            }

            vh.tileInfo.setContentDescription(labelName.replace("oneRide", "one ride")
                    .replace("-", ""));
        }
        // commit writes to disk before returning, on every bind, including the empty string when
        // the pass has no events.
        sharedPreferences.edit().putString(EVENT_NAME_SHARED_PREF, eventName).commit();
        vh.tileImage.setImageResource(R.drawable.logo_tickets_white);
        vh.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.available_pass_tile_img_bg));
        vh.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.available_pass_tile_title_bg));
        // The listener comes from HomeViewImpl, so every available-pass tile shares one tap
        // behaviour.
        vh.itemView.setOnClickListener(HomeViewImpl.getAvailableTileOnClickListener());
    }
}
