/*
 * Feeds a RecyclerView with one row per group of passes, where each group is a list of WrappedPass
 * built by PassOrganizerByZone. New cloud passes are regrouped together with the rows already
 * held. Local passes are grouped on their own and appended. Binding reads a row's first pass for
 * its title and spoken description, and a tap reports that pass's first event name to the
 * listener.
 */
package co.tallato.oneticket.MVP.view.use_tickets.rec_view;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.use_tickets.organizers.PassOrganizerByZone;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.R;
import co.tallato.sdk.Pass;
import co.tallato.sdk.PassEvent;
import co.tallato.sdk.Passes;

import java.util.ArrayList;

public class SelectTripAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Each inner list is one displayed row; binding reads only element 0, so every row must be
     * non-empty.
     */
    private final ArrayList<ArrayList<WrappedPass>> passes = new ArrayList<>();

    private final String TAG = this.getClass().getSimpleName();

    public interface TripClickListener {
        void onTripClicked(@Nullable final String eventName);
    }

    /**
     * No-op default so a click never meets a null listener when the constructor receives null.
     */
    private TripClickListener listener = new TripClickListener() {
        @Override
        public void onTripClicked(@Nullable final String eventName) {
            // do nothing
        }
    };

    public SelectTripAdapter(@Nullable final TripClickListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(App.getActivity()).inflate(R.layout.select_trip_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ArrayList<WrappedPass> wrappedPasses = passes.get(position);
        final String venueName = getPassVenueName(wrappedPasses);

        Log.d(TAG, "SelectTripAdapter.onBindViewHolder pass venue name: " + venueName);

        holder.tripTitle.setText(venueName);

        // The content description uses the origin_name and destination_name attributes, e.g. "A to
        // and from B", separate from the visible venue title.
        final Pass pass = wrappedPasses.get(0).getPass();
        holder.tripTitle.setContentDescription(
                pass.getAttribute("origin_name") + " to and from " + pass.getAttribute("destination_name"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "SelectTripAdapter.onClick() called with event = [" + venueName + "]");
                // The event name is looked up at click time from the row captured when this holder
                // was bound.
                listener.onTripClicked(getPassEventName(wrappedPasses));
            }
        });
    }

    /**
     * get(0) on the event list throws if the first pass has no events, and the cast requires
     * getPassEvents to hold PassEvent objects.
     */
    private String getPassVenueName(final ArrayList<WrappedPass> passList) {
        final Pass pass = passList.get(0).getPass();
        return ((PassEvent) pass.getPassEvents().get(0)).getEvent().getVenueName();
    }

    @Nullable
    private String getPassEventName(final ArrayList<WrappedPass> passList) {
        final Pass pass = passList.get(0).getPass();
        return ((PassEvent) pass.getPassEvents().get(0)).getEvent().getName();
    }

    @Override
    public int getItemCount() {
        return passes != null ? passes.size() : 0;
    }

    public void addCloudPasses(ArrayList<Pass> passes) {
        for (Pass each : passes) {
            Log.d(TAG, "addCloudPasses: " + ((PassEvent) each.getPassEvents().get(0)).getEvent().getName());
        }
        // A fresh organizer gets the new cloud passes first, then every existing row, so old and
        // new passes are grouped together and the result replaces the whole list.
        final PassOrganizerByZone passOrganizer = new PassOrganizerByZone();
        passOrganizer.add(new Passes(passes, null));
        for (ArrayList<WrappedPass> each : this.passes) {
            passOrganizer.add(each);
        }
        this.passes.clear();
        this.passes.addAll(passOrganizer.getRowedObjects());
        Log.d(TAG, "addCloudPasses: " + this.passes.size());
        notifyDataSetChanged();
    }

    public void addLocalPasses(ArrayList<Pass> inTransitLocalPasses) {
        // Only the new passes are grouped here, and their rows are appended after the existing
        // ones without regrouping; a later addCloudPasses call regroups everything.
        final PassOrganizerByZone passOrganizer = new PassOrganizerByZone();
        passOrganizer.add(new Passes(inTransitLocalPasses, null));
        passes.addAll(passOrganizer.getRowedObjects());
        notifyDataSetChanged();
    }

    public void clear() {
        passes.clear();
        notifyDataSetChanged();
    }
}
