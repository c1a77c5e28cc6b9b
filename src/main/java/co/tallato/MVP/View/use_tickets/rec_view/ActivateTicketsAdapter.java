/*
 * Backs a RecyclerView list of passes queued for activation, in one of two modes: ungrouped, with
 * one Pass per row, or grouped, where each row is a list of WrappedPass objects sharing a sorting
 * key and event short name. The two addPassToQueue overloads fill their own list, set the mode
 * flag, re-sort and refresh. getItemCount, onBindViewHolder and getPassesToActivate all read
 * whichever list the flag selects. Tapping a row removes a pass, re-sorts, refreshes and reports
 * the removal through the listener. Both lists stay in memory across mode switches, so the most
 * recent add decides which one is shown.
 */
package co.tallato.MVP.View.use_tickets.rec_view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import co.tallato.App;
import co.tallato.Helpers.PassDateComparator;
import co.tallato.Helpers.Utils;
import co.tallato.Helpers.WrappedPassDateComparator;
import co.tallato.MVP.View.use_tickets.organizers.PassOrganizerByGroupType;
import co.tallato.MVP.View.use_tickets.utils.GroupType;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class ActivateTicketsAdapter extends RecyclerView.Adapter<ViewHolder> {

    private static final String TAG = ActivateTicketsAdapter.class.getSimpleName();
    private final boolean isShowingUseByDate;
    private final boolean shouldShowUsesLeft;
    /**
     * Set by the most recent addPassToQueue call: true for the WrappedPass overload, false for the
     * Pass overload; every read path branches on it.
     */
    private boolean usingGroupedPasses;
    /**
     * Each inner list is one displayed row; rows are re-sorted with WrappedPassDateComparator
     * after every add or removal.
     */
    private final ArrayList<ArrayList<WrappedPass>> groupedPasses = new ArrayList<>();
    private final ArrayList<Pass> unGroupedPasses = new ArrayList<>();
    /**
     * No-op default, so the adapter can call the listener without null checks when the constructor
     * receives null.
     */
    private ActivateTicketsListener listener = new ActivateTicketsListener() {
        @Override
        public void onPassRemovedFromActivation(WrappedPass wrappedPass) {

        }

        @Override
        public void onPassRemovedFromActivation(@NonNull Pass pass) {

        }
    };
    private final AccessibilityManager accessibilityManager;

    public ActivateTicketsAdapter(@Nullable ActivateTicketsListener listener, boolean isShowingUseByDate,
                                  boolean shouldShowUsesLeft) {
        if (listener != null)
            this.listener = listener;
        this.isShowingUseByDate = isShowingUseByDate;
        this.shouldShowUsesLeft = shouldShowUsesLeft;
        accessibilityManager = (AccessibilityManager) App.getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from App's activity rather than the parent's context; attachToRoot is false
        // because the RecyclerView attaches the row itself.
        LayoutInflater layoutInflater = LayoutInflater.from(App.getActivity());
        View view = layoutInflater.inflate(R.layout.use_tickets_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Set on every bind because holders are recycled between positions.
        holder.ticketImgView.setContentDescription(App.getContext().getString(R.string.remove_from_que));
        if (usingGroupedPasses) {
            handleGroupedPasses(holder, position);
        } else {
            handleUnGroupedPasses(holder, position);
        }
    }

    private void handleUnGroupedPasses(final ViewHolder holder, int position) {
        final Pass pass = unGroupedPasses.get(position);
        holder.ticketCount.setVisibility(View.GONE);
        // The French label is used only when the device language is exactly "fr" and the pass has
        // a French parent label; the content description is then cleared so the shown text is
        // spoken.
        if (((Utils.getCurrentDeviceLanguage().equals("fr")) && pass.getFrenchParentLabelName()!=null)) {
            holder.ticketTitle.setText(pass.getFrenchParentLabelName());
            holder.ticketTitle.setContentDescription(null);
        } else {
            holder.ticketTitle.setText(pass.getLabelName());
            // The spoken form turns "oneRide" into "one ride" and drops hyphens, e.g.
            // "oneRide-Adult" becomes "one ride-Adult" and then "one rideAdult".
            holder.ticketTitle.setContentDescription(pass.getLabelName().replace("oneRide", "one ride").replace("-", ""));
        }
        setOriginAndDestination(pass, holder);

        setExpirationDate(pass, holder);
        holder.ticketImgView.setImageDrawable(ContextCompat.getDrawable(App.getActivity(), getMinusIconDrawable()));
        holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the pass captured at bind time by equality, not by position, since the
                // row's index may have changed since binding.
                unGroupedPasses.remove(pass);
                Collections.sort(unGroupedPasses, new PassDateComparator());
                // Full refresh rather than an item removal, because the re-sort can move every
                // row.
                notifyDataSetChanged();
                listener.onPassRemovedFromActivation(pass);
                v.announceForAccessibility(pass.getLabelName().replace("oneRide", "one ride").replace("-", "") + (App.getContext().getResources().getString(R.string.accessibility_remove_a_ticket_to_activation_cart)));
                if (unGroupedPasses.isEmpty()) {
                    holder.ticketImgView.setClickable(false);
                }
            }
        });
        // Status "USING" overrides the text setExpirationDate wrote, showing the active label in
        // green; other statuses keep the expiration text.
        if(pass.getStatus().equals("USING")) {
            holder.ticketuseByDate.setVisibility(View.VISIBLE);
            holder.ticketuseByDate.setTextColor(Color.GREEN);
            holder.ticketuseByDate.setText(R.string.active);
        }
    }

    private void handleGroupedPasses(final ViewHolder holder,int position){
        // Row position maps to a group, and the badge shows how many passes it holds, e.g. three
        // queued passes of the same kind show "3".
        final ArrayList<WrappedPass> wrappedPasses = groupedPasses.get(position);
        holder.ticketCount.setText(String.valueOf(wrappedPasses.size()));
        holder.ticketCount.setVisibility(View.VISIBLE);
        // Each iteration overwrites the same views, so title, direction and date text come from
        // the last pass in the group; for a group of three, index 2 is what stays shown.
        for(int i=0;i< wrappedPasses.size(); i++){
            WrappedPass wrappedPass = wrappedPasses.get(i);
            Pass pass = wrappedPass.getPass();
            GroupType groupType = wrappedPass.getGroupType();
            if(((Utils.getCurrentDeviceLanguage().equals("fr")) && pass.getFrenchParentLabelName()!=null)){
                holder.ticketTitle.setText(pass.getFrenchParentLabelName());
                holder.ticketTitle.setContentDescription(null);
            } else {
                holder.ticketTitle.setText(pass.getLabelName());
                holder.ticketTitle.setContentDescription(pass.getLabelName().replace("oneRide", "one ride").replace("-", ""));
            }
            setOriginAndDestination(pass, holder);
            // The Format variant sets only the text; visibility and colour come from the group
            // type checks below.
            setExpirationDateFormat(pass, holder);
            if (groupType == GroupType.ACTIVE) {
                holder.ticketuseByDate.setVisibility(View.VISIBLE);
                holder.ticketuseByDate.setTextColor(Color.GREEN);
                holder.ticketuseByDate.setText(R.string.active);
            } else if (groupType == GroupType.EXPIRY) {
                holder.ticketuseByDate.setTextColor(Color.GRAY);
            } else if (groupType == GroupType.USES_LEFT) {
                holder.ticketuseByDate.setTextColor(Color.GRAY);
            } else {
                // For any other group type the date text is cleared only when the view is not on
                // screen, meaning it or an ancestor is hidden or it is detached.
                if (!holder.ticketuseByDate.isShown()) {
                    holder.ticketuseByDate.setText("");
                }
            }
        }
        holder.ticketImgView.setImageDrawable(ContextCompat.getDrawable(App.getActivity(), getMinusIconDrawable()));
        holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Removes one pass from the group; the group row goes once it is empty
                    WrappedPass removedWrappedPass = wrappedPasses.get(0);
                    wrappedPasses.remove(0);
                    if (wrappedPasses.isEmpty()) {
                        groupedPasses.remove(wrappedPasses);
                    }if (groupedPasses.isEmpty()) {
                        holder.ticketImgView.setClickable(false);
                    }
                    // The listener is told before the re-sort and refresh, and sees groupedPasses
                    // with the group already shortened or gone.
                    listener.onPassRemovedFromActivation(removedWrappedPass);
                    Collections.sort(groupedPasses, new WrappedPassDateComparator());
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ungrouped counterpart: with dates on and a non-null expiration, shows black text that Utils
     * builds from that date and the uses-left flag; with a null expiration the view is not
     * touched.
     */
    private void setExpirationDate(Pass pass, ViewHolder holder) {
        if (isShowingUseByDate) {
            Calendar passExpiration = pass.getExpiration();
            if (passExpiration != null) {
                Date date = passExpiration.getTime();
                holder.ticketuseByDate.setVisibility(View.VISIBLE);
                holder.ticketuseByDate.setTextColor(Color.BLACK);
                String usesLeft = Utils.getUsesLeftAndUseByText(pass, date, shouldShowUsesLeft);
                holder.ticketuseByDate.setText(usesLeft);
            }
        } else {
            holder.ticketuseByDate.setVisibility(View.GONE);
        }
    }

    /**
     * Grouped counterpart that takes Utils' Format text and, when dates are on, leaves visibility
     * and colour to the caller.
     */
    private void setExpirationDateFormat(Pass pass, ViewHolder holder) {
        if (isShowingUseByDate) {
            Calendar passExpiration = pass.getExpiration();
            if (passExpiration != null) {
                Date date = passExpiration.getTime();
                String usesLeft = Utils.getUsesLeftAndUseByTextFormat(pass, date, shouldShowUsesLeft);
                holder.ticketuseByDate.setText(usesLeft);
            }
        } else {
            holder.ticketuseByDate.setVisibility(View.GONE);
        }
    }

    private void setOriginAndDestination(Pass pass, ViewHolder holder){
        // The direction line is hidden whenever the app does not use origin and destination.
        if(!App.isUsesOriginAndDestination()){
            holder.ticketDirection.setVisibility(View.GONE);
        }else {
            String originAndDestination;
            // For the organisation "One Ticket" the venue of the first pass event is shown,
            // otherwise its event name; either way the pass needs at least one pass event.
            if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
                originAndDestination = pass.getPassEvents().get(0).getEvent().getVenueName();
            }
            else {
                originAndDestination = pass.getPassEvents().get(0).getEvent().getName();
            }
            holder.ticketDirection.setText(originAndDestination);
            holder.ticketDirection.setTextColor(Color.BLACK);
            holder.ticketDirection.setContentDescription(originAndDestination.replace("oneRide", "one ride").replace("-", ""));
            // When both origin_name and destination_name attributes exist, the spoken text becomes
            // "<origin> to and from <destination>" instead of the displayed event text.
            if (pass.getAttribute("origin_name") != null && pass.getAttribute("destination_name") != null) {
                holder.ticketDirection.setContentDescription(pass.getAttribute("origin_name") + " to and from " + pass.getAttribute("destination_name"));
            }
        }
    }


    @Override
    public int getItemCount() {
        // Counts rows of the current mode only; in grouped mode one row can stand for several
        // passes.
        if (usingGroupedPasses) {
            return groupedPasses.size();
        }
        return unGroupedPasses.size();
    }

    /**
     * Switches to grouped mode. The pass is appended to each existing group whose first entry has
     * the same sorting key and first-event short name; if none match, PassOrganizerByGroupType
     * builds new rows for it.
     */
    public void addPassToQueue(WrappedPass wrappedPassToAdd) {
        usingGroupedPasses = true;

        // With no rows yet, the organizer alone decides the first grouping.
        if (groupedPasses.isEmpty()) {
            PassOrganizerByGroupType organizerByGroupType = new PassOrganizerByGroupType();
            organizerByGroupType.add(wrappedPassToAdd);
            groupedPasses.addAll(organizerByGroupType.getRowedObjects());
        } else {
            boolean wasPassPut = false;
            for (int i = 0; i < groupedPasses.size(); i++) {
                ArrayList<WrappedPass> wrappedPasses = groupedPasses.get(i);
                // Only a group's first entry is compared, so all its members are taken to share
                // that key and short name.
                String existingKey = wrappedPasses.get(0).getSortingKey();
                String existingShortName = wrappedPasses.get(0).getPass().getPassEvents().get(0).getEvent().getShortName();
                String shortNameToMatch = wrappedPassToAdd.getPass().getPassEvents().get(0).getEvent().getShortName();
                if (existingKey.equals(wrappedPassToAdd.getSortingKey()) && existingShortName.equals(shortNameToMatch)) {
                    wrappedPasses.add(wrappedPassToAdd);
                    wasPassPut = true;
                }
            }
            if (!wasPassPut) {
                PassOrganizerByGroupType organizerByGroupType = new PassOrganizerByGroupType();
                organizerByGroupType.add(wrappedPassToAdd);
                groupedPasses.addAll(organizerByGroupType.getRowedObjects());
            }
        }
        // Any add can reorder rows, so all rows are re-sorted and fully refreshed.
        Collections.sort(groupedPasses, new WrappedPassDateComparator());
        notifyDataSetChanged();
    }

    /**
     * Switches to ungrouped mode; a pass already present by equals is not added twice, but the
     * list is still re-sorted and refreshed.
     */
    public void addPassToQueue(Pass pass) {
        usingGroupedPasses = false;
        if (!unGroupedPasses.contains(pass)) {
            unGroupedPasses.add(pass);
        }
        Collections.sort(unGroupedPasses, new PassDateComparator());
        notifyDataSetChanged();
    }

    /**
     * Grouped mode flattens the groups into a new list, in row order then entry order; ungrouped
     * mode returns the adapter's own list, so changing it changes what the adapter shows.
     */
    public ArrayList<Pass> getPassesToActivate() {
        if (usingGroupedPasses) {
            ArrayList<Pass> passesToActivate = new ArrayList<>();
            for (int i = 0, groupedPassesSize = groupedPasses.size(); i < groupedPassesSize; i++) {
                ArrayList<WrappedPass> insideGroupedPasses = groupedPasses.get(i);
                for (int j = 0, insideGroupedPassesSize = insideGroupedPasses.size(); j < insideGroupedPassesSize; j++) {
                    passesToActivate.add(insideGroupedPasses.get(j).getPass());
                }
            }
            return passesToActivate;
        } else {
            return unGroupedPasses;
        }
    }

    /**
     * One overload per mode: the WrappedPass callback comes from grouped rows, the Pass callback
     * from ungrouped rows.
     */
    public interface ActivateTicketsListener {

        void onPassRemovedFromActivation(WrappedPass p);

        void onPassRemovedFromActivation(@NonNull Pass p);
    }

    private int getMinusIconDrawable() {
        if ("One Ticket".equals("York")) {
            return R.drawable.buy_removecart;
        }
        return R.drawable.ic_minus;
    }
}
