/*
 * Shows a user's transit passes as rows in a RecyclerView, in one of two modes: grouped rows (a
 * list of WrappedPass lists, one per row, with a count) or single-pass rows (plain Pass objects).
 * Each add method picks the mode. Grouped input is split into locked and unlocked passes and
 * re-grouped by PassOrganizerByGroupType. The lists are then sorted by date and the view is
 * refreshed. On bind, each row's colours, icon, date text and click listener are set from the pass
 * status, device lock, photo status and activation restrictions. Taps move a pass to activation,
 * or report a lock reason through UseTicketsInteractionListener, and the pass leaves the adapter's
 * list.
 */
package co.tallato.MVP.View.use_tickets.rec_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import co.tallato.sdk.PassEvent;
import co.tallato.sdk.Passes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Only one of the two lists drives getItemCount and binding at a time, chosen by
 * shouldGroupPasses. Because views are recycled, every bind path must set colours, icons, tags and
 * click listeners again, or values from an earlier row stay on screen.
 */
public class UseTicketsAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final String TAG = UseTicketsAdapter.class.getSimpleName();
    private final boolean showUseBy;
    /**
     * Passed through to the Utils use-by text helpers, which decide whether the remaining-uses
     * count appears in the date line.
     */
    private final boolean shouldShowUsesLeft;
    /**
     * When true, a pass that fails passedActivationRestrictions at bind time is greyed out, shows
     * the time-restriction text, and gets a click listener that reports a lock instead of
     * activating the pass.
     */
    private final boolean isShowActivationRestriction;
    private final AccessibilityManager accessibilityManager;
    /**
     * Rows for grouped mode. Each inner list is one row, and its size is the count shown on the
     * row. removePassFromQueue reads element 0 of every group, so groups kept here are expected to
     * be non-empty.
     */
    private final ArrayList<ArrayList<WrappedPass>> groupedPasses = new ArrayList<>();
    /**
     * Rows for single-pass mode, one Pass per row, kept sorted with PassDateComparator after each
     * change.
     */
    private final ArrayList<Pass> unGroupedPasses = new ArrayList<>();
    @ColorInt
    private final int colorDarkerGray;
    /**
     * Set by the most recent add call. clear() empties both lists but leaves this flag as it was.
     */
    private boolean shouldGroupPasses;
    /**
     * A no-op default, so the adapter can call the listener without null checks even when the
     * constructor receives null.
     */
    private UseTicketsInteractionListener listener = new UseTicketsInteractionListener() {
        @Override
        public void onPassMovedForActivation(@NonNull WrappedPass pass) {

        }

        @Override
        public void onPassMovedForActivation(@NonNull Pass pass) {

        }

        @Override
        public void onLockClicked(@LockType int type, @Nullable String message) {

        }
    };

    /**
     * Reads App's context and activity, so it must run while an activity is available.
     */
    public UseTicketsAdapter(@Nullable UseTicketsInteractionListener listener,
                             boolean showUseBy,
                             boolean shouldShowUsesLeft,
                             boolean isShowActivationRestriction) {
        // A null argument keeps the no-op default listener.
        if (listener != null) {
            this.listener = listener;
        }
        this.showUseBy = showUseBy;
        this.shouldShowUsesLeft = shouldShowUsesLeft;
        this.isShowActivationRestriction = isShowActivationRestriction;
        colorDarkerGray = ContextCompat.getColor(App.getContext(), android.R.color.darker_gray);
        accessibilityManager = (AccessibilityManager) App.getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);

    }

    /**
     * Appends the incoming groups to any existing ones, then re-groups everything together, so
     * calling this twice merges both batches and does not replace the first.
     */
    public void addCloudWrappedPasses(ArrayList<ArrayList<WrappedPass>> arrListWrappedPasses) {
        shouldGroupPasses = true;
        mapWrappedPassesToGroupPasses(arrListWrappedPasses);
        // Sorting must follow the re-grouping, because mapWrappedPassesToGroupPasses rebuilds
        // groupedPasses in the organizer's order.
        Collections.sort(groupedPasses, new WrappedPassDateComparator());
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing single-pass rows without removing earlier ones, then re-sorts by
     * date.
     */
    public void addLocalUnWrappedPasses(ArrayList<Pass> arrListPasses) {
        shouldGroupPasses = false;
        unGroupedPasses.addAll(arrListPasses);
        Collections.sort(unGroupedPasses, new PassDateComparator());
        notifyDataSetChanged();
    }

    /**
     * Puts a pass back into the single-pass rows, for example when it is taken out of the
     * activation queue. It does not change the display mode.
     */
    public void removePassFromQueue(Pass pass) {
        unGroupedPasses.add(pass);
        Collections.sort(unGroupedPasses, new PassDateComparator());
        notifyDataSetChanged();
    }

    /**
     * Returns a wrapped pass to the grouped rows. It joins every existing group whose first pass
     * has the same sorting key and the same first-event short name. If no group matches, it gets a
     * new row from the organizer.
     */
    public void removePassFromQueue(WrappedPass wrappedPass) {
        // With no groups yet, the organizer builds the pass's row directly, because there is no
        // first element to compare against.
        if (groupedPasses.isEmpty()) {
            PassOrganizerByGroupType organizeByGroupType = new PassOrganizerByGroupType();
            organizeByGroupType.add(wrappedPass);
            groupedPasses.addAll(organizeByGroupType.getRowedObjects());
        } else {
            boolean foundWrappedPass = false;
            // The loop does not stop at the first match. If two groups share the key and short
            // name, the pass is appended to both.
            for (int i = 0; i < groupedPasses.size(); i++) {
                ArrayList<WrappedPass> newWrappedPasses = groupedPasses.get(i);
                // Only element 0 is compared, on the assumption that every pass in a group shares
                // its key. An empty group here would throw.
                String passSortableKey = newWrappedPasses.get(0).getSortingKey();
                String passEventShortName = ((PassEvent) newWrappedPasses.get(0).getPass().getPassEvents().get(0)).getEvent().getShortName();
                String wrappedPassShortName = ((PassEvent) wrappedPass.getPass().getPassEvents().get(0)).getEvent().getShortName();
                if ((passSortableKey.equals(wrappedPass.getSortingKey())) &&
                        (passEventShortName.equals(wrappedPassShortName))
                        ) {
                    // Example: a group of 2 passes with key K and event short name S gets a third
                    // pass with key K and short name S, so that row's count becomes 3.
                    newWrappedPasses.add(wrappedPass);
                    foundWrappedPass = true;
                }
            }

            // Built by a fresh organizer, so the new row gets its group type from
            // PassOrganizerByGroupType and not from any existing group.
            if (!foundWrappedPass) {
                PassOrganizerByGroupType organizeByGroupType = new PassOrganizerByGroupType();
                organizeByGroupType.add(wrappedPass);
                groupedPasses.addAll(organizeByGroupType.getRowedObjects());
            }
        }
        Collections.sort(groupedPasses, new WrappedPassDateComparator());
        notifyDataSetChanged();

    }

    /**
     * Same merge, re-group and sort as addCloudWrappedPasses. Only the name differs.
     */
    public void addLocalWrappedPasses(ArrayList<ArrayList<WrappedPass>> arrListWrappedPasses) {
        shouldGroupPasses = true;
        mapWrappedPassesToGroupPasses(arrListWrappedPasses);
        Collections.sort(groupedPasses, new WrappedPassDateComparator());
        notifyDataSetChanged();
    }

    /**
     * Empties both lists. The next add call sets the mode again.
     */
    public void clear() {
        groupedPasses.clear();
        unGroupedPasses.clear();
        notifyDataSetChanged();
    }

    /**
     * Same as addLocalUnWrappedPasses: appends, sorts by date, and switches to single-pass mode.
     */
    public void addCloudUnWrappedPasses(ArrayList<Pass> arrListPasses) {
        shouldGroupPasses = false;
        unGroupedPasses.addAll(arrListPasses);
        Collections.sort(unGroupedPasses, new PassDateComparator());
        notifyDataSetChanged();
    }

    /**
     * Flattens the existing groups together with the new ones and splits them by whether their
     * group type is LOCKED. It then has the organizer build fresh rows from the bare Pass objects,
     * so the old grouping is thrown away.
     */
    private void mapWrappedPassesToGroupPasses(ArrayList<ArrayList<WrappedPass>> arrListWrappedPasses) {
        // The new groups are appended first so that the flattening loop below sees old and new
        // passes together.
        groupedPasses.addAll(arrListWrappedPasses);

        //Seperate locked and unlocked passes before mapping them.
        ArrayList<WrappedPass> unLockedPasses = new ArrayList<>();
        ArrayList<WrappedPass> lockedPasses = new ArrayList<>();
        for (int i = 0; i < groupedPasses.size(); i++) {
            for (int j = 0; j < groupedPasses.get(i).size(); j++) {
                WrappedPass wrappedPass = groupedPasses.get(i).get(j);
                // Only LOCKED counts as locked here. Every other group type, including null, goes
                // to the unlocked list.
                if (wrappedPass.getGroupType() == GroupType.LOCKED) {
                    lockedPasses.add(wrappedPass);
                } else {
                    unLockedPasses.add(wrappedPass);
                }
            }
        }
        //Now organize them by pass type
        groupedPasses.clear();
        // groupedPasses was cleared just above, so it holds only the organizer's output after
        // this.
        ArrayList<ArrayList<WrappedPass>> organizedPasses = organizePasses(addPassAccordingToGroupType(unLockedPasses),
                addPassAccordingToGroupType(lockedPasses));
        groupedPasses.addAll(organizedPasses);

    }

    /**
     * Strips the WrappedPass wrapper and keeps each Pass in the same order. The group type is
     * dropped, because the organizer works it out again.
     */
    private ArrayList<Pass> addPassAccordingToGroupType(ArrayList<WrappedPass> arrListWrappedPasses) {
        ArrayList<Pass> passes = new ArrayList<>();
        for (int i = 0; i < arrListWrappedPasses.size(); i++) {
            passes.add(arrListWrappedPasses.get(i).getPass());
        }
        return passes;
    }

    /**
     * Wraps the two lists in a Passes object and returns the organizer's rows. A null locked list
     * is passed on as null.
     */
    private ArrayList<ArrayList<WrappedPass>> organizePasses(ArrayList<Pass> unLockedPasses, @Nullable ArrayList<Pass> lockedPasses) {
        PassOrganizerByGroupType organizeByGroupType = new PassOrganizerByGroupType();
        Passes passes;
        if (lockedPasses != null) {
            passes = new Passes(unLockedPasses, lockedPasses);
        } else {
            passes = new Passes(unLockedPasses, null);
        }
        organizeByGroupType.add(passes);
        return organizeByGroupType.getRowedObjects();

    }

    /**
     * Each row uses the same layout whatever its mode. attachToRoot is false because RecyclerView
     * attaches the view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.getActivity())
                .inflate(R.layout.use_tickets_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The mode flag must match the list that getItemCount used, or position could index past
        // the other list's end.
        if (shouldGroupPasses) {
            workWithGroupedPasses(holder, position);
        } else {
            workWithUnGroupedPasses(holder, position);
        }
    }

    /**
     * Binds one group row. Title, direction and date are written once for every pass in the group,
     * so the values that remain on screen come from the last pass. The colours and lock state use
     * the first pass's group type, together with the last pass and its device model.
     */
    private void workWithGroupedPasses(final ViewHolder holder, final int position) {
        Log.d(TAG, "workWithGroupedPasses: ");
        Pass pass = null;
        String passIsLockedTo = "";
        final ArrayList<WrappedPass> wrappedPasses = groupedPasses.get(position);
        holder.ticketCount.setVisibility(View.VISIBLE);
        // Example: a group of 3 passes shows "3".
        holder.ticketCount.setText(String.valueOf(wrappedPasses.size()));

        // This listener is set first on purpose. setViewsAccordingToGroupType and
        // cancelClickListenerIfRestriction may replace it below, and the last listener set is the
        // one that takes effect.
        setWrappedPassesImageOnClickListener(wrappedPasses, holder);
        for (int i = 0; i < wrappedPasses.size(); i++) {
            WrappedPass wrappedPass = wrappedPasses.get(i);
            pass = wrappedPass.getPass();
            // Overwritten on each iteration, so it ends up as the last pass's device model. That
            // value is shown and reported for LOCKED rows.
            passIsLockedTo = pass.getLockedToDeviceModel();

            // The French label is used only when the device language is "fr" and a French label
            // exists. Both branches set a content description. The other branch turns "oneRide" into
            // "one ride" and drops hyphens, for example "oneRide-Adult" becomes "one rideAdult".
            if (Utils.getCurrentDeviceLanguage().equals("fr") && pass.getFrenchParentLabelName() != null) {
                holder.ticketTitle.setText(pass.getFrenchParentLabelName());
                holder.ticketTitle.setContentDescription(pass.getFrenchParentLabelName());
            } else {
                holder.ticketTitle.setText(pass.getLabelName());
                holder.ticketTitle.setContentDescription(pass.getLabelName().replace("oneRide", "one ride").replace("-", ""));
            }

            // Each call overwrites the previous pass's text. Only the last pass's direction and
            // date remain.
            setOriginAndDestination(pass, holder);
            setExpirationDate(pass, holder);
        }

        if (!wrappedPasses.isEmpty()) {
            // Skipped for an empty group. pass would then still be null, and the method
            // dereferences it.
            setViewsAccordingToGroupType(wrappedPasses.get(0).getGroupType(), holder, passIsLockedTo, pass);
        }

        final Pass finalPass = pass;
        final String finalLockedToString = passIsLockedTo;
        // Runs last so that a failed activation restriction overrides any click listener set
        // above.
        cancelClickListenerIfRestriction(finalPass, holder, finalLockedToString);
    }

    /**
     * Binds a single-pass row. The count view is hidden, because each row holds exactly one pass.
     */
    private void workWithUnGroupedPasses(ViewHolder holder, int position) {
        Log.d(TAG, "workWithUnGroupedPasses: ");
        final Pass pass = unGroupedPasses.get(position);
        holder.ticketCount.setVisibility(View.GONE);

        final String passIsLockedTo = pass.getLockedToDeviceModel();
        if (Utils.getCurrentDeviceLanguage().equals("fr") && pass.getFrenchParentLabelName() != null) {
            holder.ticketTitle.setText(pass.getFrenchParentLabelName());
            holder.ticketTitle.setContentDescription(pass.getFrenchParentLabelName());
        } else {
            holder.ticketTitle.setText(pass.getLabelName());
            holder.ticketTitle.setContentDescription(pass.getLabelName().replace("oneRide", "one ride").replace("-", ""));
        }
        setOriginAndDestination(pass, holder);
        setExpirationDate(pass, holder);
        // Sets colours, icon and click listener from the pass status string. The restriction check
        // below may still replace the listener.
        setViewsForUnwrappedPasses(pass, holder, passIsLockedTo, position);

        final Pass finalPass = pass;
        final String finalLockedToString = passIsLockedTo;
        cancelClickListenerIfRestriction(finalPass, holder, finalLockedToString);
    }

    /**
     * Replaces the row's click listener only when restrictions are shown and the pass fails them
     * at the current time. Otherwise the listener already set stays.
     */
    private void cancelClickListenerIfRestriction(final Pass finalPass, ViewHolder holder, final String finalLockedToString) {
        // Worked out at bind time, not at click time. A change of installation id after binding is
        // not seen until the row is bound again.
        final boolean equalsCurrentInstallationUUID = TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(finalPass.getLockedToDeviceAppInstallationId());
        if (isShowActivationRestriction && !finalPass.passedActivationRestrictions(new GregorianCalendar())) {
            holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A pass locked to another installation with a non-empty device lock reports
                    // DEVICE_LOCK with the device model. Any other restricted pass reports
                    // TIME_RESTRICTION_LOCK with the time-restriction string.
                    if (!equalsCurrentInstallationUUID && !finalPass.getLockedToDevice().isEmpty()) {
                        showWhyTheLockDialog(finalLockedToString);
                    } else {
                        showWhyTheRestrictedDialog(App.getActivity().getString(R.string.time_restriction));
                    }
                }
            });
        }
    }

    /**
     * Chooses the look and behaviour from pass.getStatus(). A pass locked to another app
     * installation is shown greyed with a lock in the USING and USABLE cases. In those cases an
     * unlocked pass gets a plus icon that moves it to activation.
     */
    private void setViewsForUnwrappedPasses(final Pass pass, final ViewHolder holder, final String finalPassIsLockedTo, final int position) {

        // May be null. In that case the plus icon and its tag are not set, and the plus click
        // listener below then does nothing unless a plus tag is left on the view from before.
        Drawable drawablePlus = ContextCompat.getDrawable(App.getActivity(), getPlusIconDrawable());

        boolean equalsCurrentInstallationUUID = TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(pass.getLockedToDeviceAppInstallationId());
        Log.e(TAG, "setViewsForUnwrappedPasses: sdk ai : " + TallatoSDK.SDKUtility.getDeviceAppInstallationUUID());
        Log.e(TAG, "setViewsForUnwrappedPasses: ai from pass : " + pass.getLockedToDeviceAppInstallationId());

        // Matches exact status strings. Any other value falls to default, which leaves the
        // existing click listener in place.
        switch (pass.getStatus()) {
            case "USING":
                // Greyed and locked because another app installation holds this pass. The break
                // inside this branch skips the plus icon and listener set after the if/else.
                if (!equalsCurrentInstallationUUID) {
                    holder.ticketTitle.setTextColor(Color.GRAY);
                    holder.ticketDirection.setTextColor(Color.GRAY);
                    holder.ticketuseByDate.setTextColor(Color.GRAY);
                    holder.ticketImgView.setImageResource(R.drawable.row_lock);
                    holder.ticketImgView.setTag(R.drawable.row_lock);
                    // A null tint mode is passed for the wrapped lock drawable.
                    DrawableCompat.setTintMode(DrawableCompat.wrap(holder.ticketImgView.getDrawable()), null);
                    // The icon tag, not the status, decides what a click does. A click shows the
                    // lock reason only while the tag is still row_lock.
                    holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int imageResourceId = (int) holder.ticketImgView.getTag();
                            if (imageResourceId == R.drawable.row_lock) {
                                showWhyTheLockDialog(finalPassIsLockedTo);
                            }
                        }
                    });
                    break;

                } else {
                    // Only USING passes on this installation get the green "active" label. USABLE
                    // passes keep their date text.
                    holder.ticketuseByDate.setText(R.string.active);
                    holder.ticketuseByDate.setTextColor(Color.GREEN);
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);
                }
                if (drawablePlus != null) {
                    holder.ticketImgView.setImageDrawable(drawablePlus);
                    holder.ticketImgView.setTag(getPlusIconDrawable());
                }
                // A click acts only when the image tag holds the plus drawable id. Because the tag
                // is read at click time, a recycled view shown with a lock icon does not trigger
                // activation.
                holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int imageResourceId = (int) holder.ticketImgView.getTag();
                        if (imageResourceId == getPlusIconDrawable()) {
                            // The pass is removed here, before the listener is told.
                            // removePassFromQueue(Pass) is the way to put it back.
                            unGroupedPasses.remove(pass);
                            Collections.sort(unGroupedPasses, new PassDateComparator());
                            notifyDataSetChanged();
                            // The spoken text joins the label, origin, to_from string, destination
                            // and cart message with no separators added in between.
                            view.announceForAccessibility(pass.getLabelName() + pass.getAttribute("origin_name") +
                                    App.getContext().getString(R.string.to_from) + pass.getAttribute("destination_name") +
                                    App.getContext().getString(R.string.accessibility_ticket_added_to_activation_cart_proceed));
                            movePassForActivation(pass);

                            // position was captured at bind time, after notifyDataSetChanged has
                            // already been called for the removal.
                            notifyItemRemoved(position);
                            notifyItemChanged(position);
                        }
                    }
                });

                break;

            // USES_GONE and EXPIRED share one branch: greyed out, lock icon, and a click reports
            // DEVICE_LOCK with the device model.
            case "USES_GONE":
            case "EXPIRED":
                holder.ticketTitle.setTextColor(Color.GRAY);
                holder.ticketDirection.setTextColor(Color.GRAY);
                holder.ticketuseByDate.setTextColor(Color.GRAY);
                holder.ticketImgView.setImageResource(R.drawable.row_lock);
                holder.ticketImgView.setTag(R.drawable.row_lock);
                DrawableCompat.setTintMode(DrawableCompat.wrap(holder.ticketImgView.getDrawable()), null);
                holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int imageResourceId = (int) holder.ticketImgView.getTag();
                        if (imageResourceId == R.drawable.row_lock) {
                            showWhyTheLockDialog(finalPassIsLockedTo);
                            view.announceForAccessibility(pass.getLabelName() + pass.getAttribute("origin_name") +
                                    App.getContext().getString(R.string.to_from) + pass.getAttribute("destination_name") +
                                    App.getContext().getString(R.string.accessibility_ticket_added_to_activation_cart_proceed));
                        }
                    }
                });
                break;
            case "USABLE":
                // Same locked handling as USING for a pass held by another installation.
                if (!equalsCurrentInstallationUUID) {
                    holder.ticketTitle.setTextColor(Color.GRAY);
                    holder.ticketDirection.setTextColor(Color.GRAY);
                    holder.ticketuseByDate.setTextColor(Color.GRAY);
                    holder.ticketImgView.setImageResource(R.drawable.row_lock);
                    holder.ticketImgView.setTag(R.drawable.row_lock);
                    DrawableCompat.setTintMode(DrawableCompat.wrap(holder.ticketImgView.getDrawable()), null);
                    holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int imageResourceId = (int) holder.ticketImgView.getTag();
                            if (imageResourceId == R.drawable.row_lock) {
                                showWhyTheLockDialog(finalPassIsLockedTo);
                                view.announceForAccessibility(pass.getLabelName() + pass.getAttribute("origin_name") +
                                        App.getContext().getString(R.string.to_from) + pass.getAttribute("destination_name") +
                                        App.getContext().getString(R.string.accessibility_ticket_added_to_activation_cart_proceed));
                            }
                        }
                    });
                    break;

                } else {
                    // Unlike USING, the date line keeps its use-by text and is drawn black, not
                    // with the "active" label.
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);
                    holder.ticketuseByDate.setTextColor(Color.BLACK);
                }

                if (drawablePlus != null) {
                    holder.ticketImgView.setImageDrawable(drawablePlus);
                    holder.ticketImgView.setTag(getPlusIconDrawable());
                }

                // Same plus-tag check and removal flow as the USING case.
                holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int imageResourceId = (int) holder.ticketImgView.getTag();
                        if (imageResourceId == getPlusIconDrawable()) {
                            unGroupedPasses.remove(pass);
                            Collections.sort(unGroupedPasses, new PassDateComparator());
                            notifyDataSetChanged();
                            view.announceForAccessibility(pass.getLabelName() + pass.getAttribute("origin_name") +
                                    App.getContext().getString(R.string.to_from) + pass.getAttribute("destination_name") +
                                    App.getContext().getString(R.string.accessibility_ticket_added_to_activation_cart_proceed));
                            movePassForActivation(pass);

                            notifyItemRemoved(position);
                            notifyItemChanged(position);
                        }
                    }
                });

                break;

            // Unknown statuses get black text and the plus icon. No click listener is set, so a
            // recycled view keeps its previous one unless the restriction check replaces it.
            default:
                holder.ticketTitle.setTextColor(Color.BLACK);
                holder.ticketDirection.setTextColor(Color.BLACK);
                holder.ticketuseByDate.setTextColor(Color.BLACK);

                if (drawablePlus != null) {
                    holder.ticketImgView.setImageDrawable(drawablePlus);
                    holder.ticketImgView.setTag(getPlusIconDrawable());
                }

                break;
        }
    }

    /**
     * A tap moves the first pass of the group to activation. movePassForActivation rebuilds
     * groupedPasses without any pass sharing that pass's uuid, and then the captured list drops
     * its first element as well.
     */
    private void setWrappedPassesImageOnClickListener(final ArrayList<WrappedPass> wrappedPasses, ViewHolder holder) {

        holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                * Remove the first ticket from Ticket Tab and add it in Activation Cart
                * */
                WrappedPass currentWrappedPass = wrappedPasses.get(0);
                // Must run while element 0 is still in the list, because the rebuild and the
                // listener callback both use this pass.
                movePassForActivation(currentWrappedPass);
                // Changes the list captured when the row was bound. That list may no longer be one
                // of the rows, because movePassForActivation has just rebuilt groupedPasses.
                wrappedPasses.remove(0);
                // ArrayList.remove(Object) compares with equals, so this removes the first group
                // that is equal to the now-empty list.
                if (wrappedPasses.isEmpty()) {
                    groupedPasses.remove(wrappedPasses);
                }
                Collections.sort(groupedPasses, new WrappedPassDateComparator());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The condition compares two different string literals, which is always false, so the method
     * always returns ic_add_white. Tag comparisons against its result rely on this value staying
     * stable.
     */
    @DrawableRes
    private int getPlusIconDrawable() {
        if ("One Ticket".equals("York")) {
            return R.drawable.buy_addcart;
        }
        return R.drawable.ic_add_white;
    }

    /**
     * Writes the date line for a row, used in both modes. A failed activation restriction shows
     * the restriction text. Otherwise showUseBy decides whether the line shows uses left and the
     * use-by date, or is hidden.
     */
    private void setExpirationDate(final Pass pass, final ViewHolder holder) {

        // Checked against the current time at each bind, so a row's text can change on a later
        // bind as restrictions pass.
        if (isShowActivationRestriction && !pass.passedActivationRestrictions(new GregorianCalendar())) {
            holder.ticketuseByDate.setText(App.getActivity().getString(R.string.time_restriction));
            // The icon area is made INVISIBLE, keeping its space, only when this installation
            // holds the pass or no device lock is set. A pass locked elsewhere keeps its icon.
            if (TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(pass.getLockedToDeviceAppInstallationId()) || pass.getLockedToDevice().isEmpty()) {
                holder.ticketImgViewHolder.setVisibility(View.INVISIBLE);
            }
        } else {
            // This method never makes the date line visible again after hiding it. The
            // INVALID_PHOTO, LOCKED and ACTIVE cases in setViewsAccordingToGroupType are the code
            // in this class that sets it VISIBLE.
            if (showUseBy) {
                holder.ticketImgViewHolder.setVisibility(View.VISIBLE);

                // With no expiration, the text is not replaced, so whatever text the view held
                // before stays.
                Calendar calendar = pass.getExpiration();

                if (calendar != null) {
                    Date expirationDate = calendar.getTime();
                    holder.ticketuseByDate.setText(Utils.getUsesLeftAndUseByText(pass, expirationDate, shouldShowUsesLeft));

                }
            } else {
                holder.ticketuseByDate.setVisibility(View.GONE);
                holder.ticketImgViewHolder.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same flow as setExpirationDate, but it uses Utils.getUsesLeftAndUseByTextFormat, and when
     * showUseBy is false it does not change the icon area's visibility. Grouped rows call it after
     * setExpirationDate, so its text wins.
     */
    private void setExpirationDateFormat(Pass pass, ViewHolder holder) {
        if (isShowActivationRestriction && !pass.passedActivationRestrictions(new GregorianCalendar())) {
            holder.ticketuseByDate.setText(App.getActivity().getString(R.string.time_restriction));
            if (TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(pass.getLockedToDeviceAppInstallationId()) || pass.getLockedToDevice().isEmpty()) {
                holder.ticketImgViewHolder.setVisibility(View.INVISIBLE);
            }
        } else {
            if (showUseBy) {
                holder.ticketImgViewHolder.setVisibility(View.VISIBLE);
                Calendar calendar = pass.getExpiration();
                if (calendar != null) {
                    Date expirationDate = calendar.getTime();
                    holder.ticketuseByDate.setText(Utils.getUsesLeftAndUseByTextFormat(pass, expirationDate, shouldShowUsesLeft));
                }
            } else {
                // Unlike setExpirationDate, the icon area keeps whatever visibility it already
                // had.
                holder.ticketuseByDate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the direction line from the first pass event. For one specific organization it shows
     * the venue name, and otherwise the event name. The line is hidden entirely when the app does
     * not use origin and destination. The pass must have at least one event, and that event must
     * be a PassEvent.
     */
    private void setOriginAndDestination(final Pass pass, final ViewHolder holder) {

        if (!App.isUsesOriginAndDestination()) {
            holder.ticketDirection.setVisibility(View.GONE);
            return;
        }
        /**
         * Get the event location from the pass
         */

        String eventLocation;

        //Check for One ticket
        if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            eventLocation = ((PassEvent) pass.getPassEvents().get(0)).getEvent().getVenueName();
        } else {
            eventLocation = ((PassEvent) pass.getPassEvents().get(0)).getEvent().getName();
        }

        // The shown text is the location. The spoken description is normalised the same way as the
        // title, for example "oneRide-East" becomes "one rideEast".
        holder.ticketDirection.setText(eventLocation);
        holder.ticketDirection.setContentDescription(eventLocation.replace("oneRide", "one ride").replace("-", ""));
        // When both attributes exist, the spoken description is replaced by origin and
        // destination. The visible text is left unchanged.
        if(pass.getAttribute("origin_name") != null && pass.getAttribute("destination_name") != null) {
            holder.ticketDirection.setContentDescription(pass.getAttribute("origin_name") + " to and from" + pass.getAttribute("destination_name"));
        }

    }

    /**
     * Sets a group row's look. The incoming group type can be overridden: a pass held by another
     * non-empty installation id becomes LOCKED, and an ACTIVE pass needing photo checks becomes
     * INVALID_PHOTO when the user photo is rejected. A failed activation restriction then greys
     * the text whatever case was chosen.
     */
    @SuppressLint("SetTextI18n")
    private void setViewsAccordingToGroupType(GroupType groupType, ViewHolder holder, String passIsLockedTo, @Nullable Pass pass) {
        Drawable drawablePlus = ContextCompat.getDrawable(App.getContext(), getPlusIconDrawable());
        // The override needs a non-null, non-empty installation id that differs from this
        // installation. A pass with no lock id keeps its group type.
        if (pass != null) {
            if (!TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(pass.getLockedToDeviceAppInstallationId())
                    && pass.getLockedToDeviceAppInstallationId() != null && !pass.getLockedToDeviceAppInstallationId().equals("")) {
                groupType = GroupType.LOCKED;
            }
        }


        if (TallatoSDK.SDKUtility.getUserPhoto() != null) {
            String userStatus = TallatoSDK.SDKUtility.getUserPhoto().getStatus();
            // pass is dereferenced here, and again at the final restriction check, without a null
            // test. Callers must pass a non-null pass.
            if (groupType == GroupType.ACTIVE && userStatus.equalsIgnoreCase("REJECTED")
                    && !pass.getAllowedPhotoStatuses().isEmpty()) {
                groupType = GroupType.INVALID_PHOTO;
            }
        }

        // A null group type skips the switch entirely. Colours and icon then keep their recycled
        // values, apart from the restriction greying below.
        if (groupType != null) {
            switch (groupType) {
                // Shows the device-model string in the date line and reports PHOTO_LOCK on click.
                // The icon tag is not set here.
                case INVALID_PHOTO:
                    Log.d(TAG, GroupType.INVALID_PHOTO.toString());
                    holder.ticketCount.setTextColor(Color.GRAY);
                    holder.ticketTitle.setTextColor(Color.GRAY);
                    holder.ticketDirection.setTextColor(Color.GRAY);
                    holder.ticketuseByDate.setVisibility(View.VISIBLE);
                    holder.ticketuseByDate.setText(passIsLockedTo);
                    holder.ticketuseByDate.setTextColor(Color.GRAY);
                    holder.ticketImgView.setImageDrawable(ContextCompat.getDrawable(App.getContext(), R.drawable.row_lock));
                    DrawableCompat.setTintMode(
                            DrawableCompat.wrap(holder.ticketImgView.getDrawable()),
                            null
                    );
                    // Replaces the move-to-activation listener set earlier in
                    // workWithGroupedPasses, so a tap cannot activate a pass with an invalid
                    // photo.
                    holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPassIsLockedBecauseOfInvalidPhotoDialog();
                        }
                    });
                    break;

                // EXPIRY, USES_LEFT, NONEXPIRY and VALID_PHOTO share this pattern: black text,
                // grey date, plus icon, then the formatted date text.
                case EXPIRY:
                    Log.d(TAG, GroupType.EXPIRY.toString());

                    holder.ticketCount.setTextColor(Color.BLACK);
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);

                    holder.ticketuseByDate.setTextColor(Color.GRAY);
                    // isShown is false when the view or any ancestor is not visible. In that case
                    // the stale text is cleared so it cannot reappear later.
                    if (!holder.ticketuseByDate.isShown()) {
                        holder.ticketuseByDate.setText("");
                    }
                    if (drawablePlus != null) {
                        holder.ticketImgView.setImageDrawable(drawablePlus);
                    }
                    // Overwrites the date text that setExpirationDate wrote in the bind loop.
                    setExpirationDateFormat(pass, holder);
                    break;

                // Date line reads the used_on string followed directly by the device model, for
                // example used_on plus "Pixel 4". Clicking reports DEVICE_LOCK with that model.
                case LOCKED:
                    Log.d(TAG, GroupType.LOCKED.toString());

                    holder.ticketCount.setTextColor(Color.GRAY);
                    holder.ticketTitle.setTextColor(Color.GRAY);
                    holder.ticketDirection.setTextColor(Color.GRAY);

                    holder.ticketuseByDate.setVisibility(View.VISIBLE);
                    holder.ticketuseByDate.setText(App.getContext().getResources().getString(R.string.used_on) + passIsLockedTo);
                    holder.ticketuseByDate.setTextColor(Color.GRAY);

                    // Cleared first so the lock drawable is set as a fresh drawable before it is
                    // wrapped and its tint mode reset.
                    holder.ticketImgView.setImageDrawable(null);
                    holder.ticketImgView.setImageDrawable(ContextCompat.getDrawable(App.getContext(), R.drawable.row_lock));
                    holder.ticketImgView.setTag(R.drawable.row_lock);
                    DrawableCompat.setTintMode(
                            DrawableCompat.wrap(holder.ticketImgView.getDrawable()),
                            null
                    );

                    holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showWhyTheLockDialog(passIsLockedTo);
                        }
                    });
                    break;

                // Same handling as EXPIRY.
                case USES_LEFT:
                    Log.d(TAG, GroupType.USES_LEFT.toString());

                    holder.ticketCount.setTextColor(Color.BLACK);
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);

                    holder.ticketuseByDate.setTextColor(Color.GRAY);
                    if (!holder.ticketuseByDate.isShown()) {
                        holder.ticketuseByDate.setText("");
                    }
                    if (drawablePlus != null) {
                        holder.ticketImgView.setImageDrawable(drawablePlus);
                    }
                    setExpirationDateFormat(pass, holder);

                    break;

                // Green "active" label and plus icon. The move-to-activation listener set earlier
                // stays in place.
                case ACTIVE:
                    Log.d(TAG, GroupType.ACTIVE.toString());

                    holder.ticketuseByDate.setVisibility(View.VISIBLE);
                    holder.ticketuseByDate.setTextColor(Color.GREEN);
                    holder.ticketuseByDate.setText(R.string.active);

                    holder.ticketCount.setTextColor(Color.BLACK);
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);

                    if (drawablePlus != null) {
                        holder.ticketImgView.setImageDrawable(drawablePlus);
                    }

                    break;

                // Same handling as EXPIRY.
                case NONEXPIRY:
                    Log.d(TAG, GroupType.NONEXPIRY.toString());

                    holder.ticketCount.setTextColor(Color.BLACK);
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);

                    holder.ticketuseByDate.setTextColor(Color.GRAY);
                    if (!holder.ticketuseByDate.isShown()) {
                        holder.ticketuseByDate.setText("");
                    }
                    if (drawablePlus != null) {
                        holder.ticketImgView.setImageDrawable(drawablePlus);
                    }
                    setExpirationDateFormat(pass, holder);

                    break;

                // Same handling as EXPIRY.
                case VALID_PHOTO:
                    Log.d(TAG, GroupType.VALID_PHOTO.toString());

                    holder.ticketCount.setTextColor(Color.BLACK);
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);
                    holder.ticketuseByDate.setTextColor(Color.GRAY);
                    if (!holder.ticketuseByDate.isShown()) {
                        holder.ticketuseByDate.setText("");
                    }
                    if (drawablePlus != null) {
                        holder.ticketImgView.setImageDrawable(drawablePlus);
                    }

                    setExpirationDateFormat(pass, holder);
                    break;

                // Like the shared pattern, but the date line is black and the formatted date text
                // is not rewritten.
                default:
                    holder.ticketCount.setTextColor(Color.BLACK);
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);

                    holder.ticketuseByDate.setTextColor(Color.BLACK);
                    if (!holder.ticketuseByDate.isShown()) {
                        holder.ticketuseByDate.setText("");
                    }
                    if (drawablePlus != null) {
                        holder.ticketImgView.setImageDrawable(drawablePlus);
                    }
                    break;
            }
        }

        // Runs after the switch so a restricted pass is greyed out whatever case it fell into. The
        // matching click override happens in cancelClickListenerIfRestriction.
        if (isShowActivationRestriction && !pass.passedActivationRestrictions(new GregorianCalendar())) {
            holder.ticketCount.setTextColor(Color.GRAY);
            holder.ticketTitle.setTextColor(Color.GRAY);
            holder.ticketDirection.setTextColor(Color.GRAY);

            holder.ticketuseByDate.setTextColor(Color.GRAY);
        }

    }

    /**
     * Reports a photo lock with no message.
     */
    private void showPassIsLockedBecauseOfInvalidPhotoDialog() {
        listener.onLockClicked(PHOTO_LOCK, null);
    }

    /**
     * Reports a device lock, with the device model the pass is locked to as the message.
     */
    private void showWhyTheLockDialog(String passIsLockedTo) {
        listener.onLockClicked(DEVICE_LOCK, passIsLockedTo);
    }

    /**
     * Reports a time restriction, with the localized restriction text as the message.
     */
    private void showWhyTheRestrictedDialog(String customActivationRestriction) {
        listener.onLockClicked(TIME_RESTRICTION_LOCK, customActivationRestriction);
    }

    /**
     * Rebuilds groupedPasses without any pass that shares the moved pass's uuid, splitting the
     * rest by LOCKED the same way mapWrappedPassesToGroupPasses does. The listener is called only
     * after the adapter is refreshed.
     */
    private void movePassForActivation(WrappedPass wrappedPass) {
        ArrayList<WrappedPass> unLockedWrappedPasses = new ArrayList<>();
        ArrayList<WrappedPass> lockedWrappedPasses = new ArrayList<>();
        for (int i = 0; i < groupedPasses.size(); i++) {
            for (int j = 0; j < groupedPasses.get(i).size(); j++) {
                WrappedPass currentWrappedPass = groupedPasses.get(i).get(j);
                // Matching by uuid removes every copy of that pass from all groups, not just the
                // one that was tapped.
                if (!currentWrappedPass.getPass().getUuid().equals(wrappedPass.getPass().getUuid())) {
                    if (currentWrappedPass.getGroupType() == GroupType.LOCKED) {
                        lockedWrappedPasses.add(currentWrappedPass);
                    } else {
                        unLockedWrappedPasses.add(currentWrappedPass);
                    }
                }
            }
        }

        // Must be cleared before the organized rows are added, or the old groups would remain next
        // to the new ones.
        groupedPasses.clear();
        ArrayList<Pass> updatedUnLockedPasses = addPassAccordingToGroupType(unLockedWrappedPasses);
        ArrayList<Pass> updatedLockedPasses = addPassAccordingToGroupType(lockedWrappedPasses);
        ArrayList<ArrayList<WrappedPass>> updatedOrganizedPasses = organizePasses(updatedUnLockedPasses, updatedLockedPasses);
        groupedPasses.addAll(updatedOrganizedPasses);
        Collections.sort(groupedPasses, new WrappedPassDateComparator());
        notifyDataSetChanged();

        // Called last, so the listener sees the adapter already without this pass.
        listener.onPassMovedForActivation(wrappedPass);
    }

    /**
     * Only notifies the listener. In single-pass mode the click handler has already removed the
     * pass from unGroupedPasses.
     */
    private void movePassForActivation(Pass pass) {
        listener.onPassMovedForActivation(pass);
    }

    /**
     * Counts rows in the list the current mode uses. In grouped mode a row is a whole group, so 3
     * groups holding 7 passes give 3.
     */
    @Override
    public int getItemCount() {
        if (shouldGroupPasses) {
            return (groupedPasses != null ? groupedPasses.size() : 0);
        } else {
            return (unGroupedPasses != null ? unGroupedPasses.size() : 0);
        }
    }

    /**
     * Limits the type argument of onLockClicked to the three constants below for lint checks.
     * SOURCE retention keeps it out of the compiled classes.
     */
    @IntDef({DEVICE_LOCK, PHOTO_LOCK, TIME_RESTRICTION_LOCK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LockType {

    }

    public static final int DEVICE_LOCK = 0;
    public static final int PHOTO_LOCK = 1;
    public static final int TIME_RESTRICTION_LOCK = 2;

    /**
     * The adapter's only way to report actions. Moves are reported after the adapter's own list
     * has already changed.
     */
    public interface UseTicketsInteractionListener {

        /**
         * Called from grouped mode after groupedPasses has been rebuilt without this pass.
         */
        void onPassMovedForActivation(@NonNull WrappedPass pass);

        /**
         * Called from single-pass mode after the pass has been removed from unGroupedPasses.
         */
        void onPassMovedForActivation(@NonNull Pass pass);

        /**
         * message holds the device model for DEVICE_LOCK, the restriction text for
         * TIME_RESTRICTION_LOCK, and null for PHOTO_LOCK.
         */
        void onLockClicked(@LockType int type, @Nullable String message);
    }
}
