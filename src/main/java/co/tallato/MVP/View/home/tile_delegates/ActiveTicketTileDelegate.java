/*
 * Binds an ActivePassTile into the shared tile layout. It tallies the tile's passes by label name,
 * in French when the device language is French and a French label exists. From these counts it
 * builds a short list with up to three entries, or two when an event name leads the text. The
 * event name, if there is one, is shown in bold above the list, and the venue name goes in the
 * travel-area line. A tap hands the same pass list to another screen.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.V3ActivityContainer;
import co.tallato.sdk.ActivePassTile;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;
import co.tallato.sdk.PassEvent;
import co.tallato.sdk.Tile;
import co.tallato.sdk.V3_Activity;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActiveTicketTileDelegate extends AbsAdapterDelegate<List<Tile>> {
    /**
     * Creates an AdapterDelegate which acts for a specific ViewType (the viewTypeId)
     *
     * @param viewTypeId the viewType id for which this delegate is responsible for
     */
    public ActiveTicketTileDelegate(int viewTypeId) {
        super(viewTypeId);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        return items.get(position) instanceof ActivePassTile;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        final ViewHolder vh = (ViewHolder) holder;
        ActivePassTile tile = (ActivePassTile) items.get(position);
        String venueName = "";
        String eventName = "";
        // Kept final so the click listener below can pass these same passes on when the tile is
        // tapped.
        final ArrayList<Pass> passes = tile.getActivePasses();

        vh.tileTitle.setText(R.string.active_ticket_tile_title);

        // Maps each label to the number of passes carrying it; duplicate labels add to one entry
        // rather than showing twice.
        HashMap<String, Integer> names = new HashMap<>();

        for (Pass p : tile.getActivePasses()) {
            // French passes add only to the counts; venueName and eventName are filled only in the
            // other branch.
            if (Utils.getCurrentDeviceLanguage().equals("fr") && p.getFrenchParentLabelName() != null) {
                if (!names.containsKey(p.getFrenchParentLabelName()))
                    names.put(p.getFrenchParentLabelName(), 1);
                else {
                    int count = names.get(p.getFrenchParentLabelName());
                    count += 1;
                    names.put(p.getFrenchParentLabelName(), count);
                }
            } else {
                // venueName and eventName are overwritten on each pass, so the last qualifying
                // pass decides what is shown.
                if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
                    venueName = ((PassEvent) p.getPassEvents().get(0)).getEvent().getVenueName();
                } else if (p != null && p.getPassEvents() != null && !p.getPassEvents().isEmpty() && p.getPassEvents().get(0) != null
                        && ((PassEvent) p.getPassEvents().get(0)).getEvent() != null) {
                    eventName = ((PassEvent) p.getPassEvents().get(0)).getEvent().getName();
                }

                if (!names.containsKey(p.getLabelName())) {
                    names.put(p.getLabelName(), 1);
                } else {
                    int count = names.get(p.getLabelName());
                    count = count + 1;
                    names.put(p.getLabelName(), count);
                }
            }
        }

        int currentPos = 0;
        // The event name takes up the first line of the text, which leaves room for one fewer
        // label entry.
        int maxStringCount = eventName == null || eventName.equals("") ? 3
                : 2;                           //if we have event, we only want to show 2 names from the hashmap, otherwise, we show three

        StringBuilder currentWords = new StringBuilder();

        // HashMap gives no order, so which labels appear first (and which are cut) is not fixed.
        for (String key : names.keySet()) {
            currentPos = currentPos + 1;

            if (currentPos > maxStringCount) {
                currentWords.append("...");
                break;
            }

            if (currentPos <= maxStringCount) {
                if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
                    // Separates entries with commas but not after the last key. Example: {Adult=2,
                    // Child=1} gives "2x Adult, 1x Child"; with four keys and a limit of three,
                    // the third entry still ends in ", " before "..." is added.
                    if (currentPos < names.size()) {
                        currentWords.append(names.get(key))
                                .append("x ")
                                .append(key)
                                .append(", ");
                    } else {
                        currentWords.append(names.get(key))
                                .append("x ")
                                .append(key);
                    }
                    vh.tileTravelArea.setVisibility(View.VISIBLE);
                } else {
                    // Puts each entry on its own line, e.g. counts {A=2, B=1, C=1, D=1} with no
                    // event give four lines: three entries and then "...".
                    currentWords.append(names.get(key))
                            .append(" ")
                            .append(key)
                            .append("\n");
                }
            }
        }

        if (eventName == null || eventName.equals("")) {
            vh.tileInfo.setText(currentWords.toString());
        } else {
            // The span covers characters 0 to eventName.length(), so only the first line is bold
            // and the counts keep normal weight.
            final SpannableStringBuilder sb = new SpannableStringBuilder(eventName + "\n" + currentWords.toString());
            final StyleSpan iss = new StyleSpan(android.graphics.Typeface.BOLD);
            //set the event name bold
            sb.setSpan(iss, 0, eventName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.tileInfo.setText(sb);
        }
        // Used for screen readers: reads "oneRide" as "one ride" and drops hyphens from the plain
        // text, leaving out the event name.
        vh.tileInfo.setContentDescription(currentWords.toString().replace("oneRide", "one ride").replace("-", ""));

        // Stays empty unless the One Ticket branch found a venue, since venueName starts as "".
        vh.tileTravelArea.setText(venueName);
        vh.tileImage.setImageResource(R.drawable.logo_tickets_stars_white);
        vh.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.active_pass_tile_img_bg));
        vh.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.active_pass_tile_title_bg));

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ("One Ticket".equals("York")) {
                    V3_Activity.setRequestValueComingForV3(App.ACTIVE_TILE);
                    TallatoSDK.SDKUtility.displayTickets(App.getActivity(), passes);
                } else {
                    // Passes go onto the shared v3 screen and the request source is recorded
                    // before navigating, so that screen knows what to show and who asked.
                    MasterActivity.v3Screen.setPasses(passes);
                    V3ActivityContainer.setRequestComingFrom(App.ACTIVE_TILE);
                    App.goTov3Screen();
                }
            }
        });

    }
}
