/*
 * Shows cloud-stored passes as rows whose icon moves the pass to the device. The list is handed in
 * by reference through setPasses and may be null, which gives no rows. Each bound row shows a
 * title chosen by device language, a route line from the pass's first event, and a use-by date
 * when the pass has an expiration. A tap on the icon checks the connectivity that
 * TicketStorageViewImpl recorded. If offline it shows a connection error dialog, and otherwise it
 * asks the presenter to transfer the pass to "device".
 */
package co.tallato.MVP.View.ticket_storage.rec_view;

import android.app.Activity;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.Presenter.ticket_storage.TicketStoragePresenter;
import co.tallato.MVP.View.ticket_storage.TicketStorageViewImpl;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TicketStorageCloudPassesAdapter extends RecyclerView.Adapter<TicketStorageViewHolder> {
    private TicketStoragePresenter presenter;
    private ArrayList<Pass> passes;

    public TicketStorageCloudPassesAdapter(TicketStoragePresenter presenter) {
        this.presenter = presenter;
    }

    public void setPasses(ArrayList<Pass> passes) {
        this.passes = passes;
    }

    @Override
    public TicketStorageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TicketStorageViewHolder(LayoutInflater.from(App.getActivity())
                .inflate(R.layout.ticket_storage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TicketStorageViewHolder holder, int position) {
        holder.icon.setContentDescription(App.getContext().getString(R.string.save_to_device));
        final Activity activity = App.getActivity();
        final Pass pass = passes.get(position);
        final ImageView icon = holder.icon;
        // The French label is used only when the device language is French and the pass has one.
        // Content descriptions replace "oneRide" with "one ride" and drop hyphens for screen
        // readers, so "oneRide-Pass" is spoken as "one ridePass".
        if (Utils.getCurrentDeviceLanguage().equals("fr") && pass.getFrenchParentLabelName() != null) {
            holder.title.setText(pass.getFrenchParentLabelName());
            holder.title.setContentDescription(pass.getFrenchParentLabelName().replace("oneRide","one ride").replace("-",""));
        } else {
            holder.title.setText(pass.getLabelName());
            holder.title.setContentDescription(pass.getLabelName().replace("oneRide","one ride").replace("-",""));
        }
        holder.description.setText(getRoute(pass));
        holder.description.setContentDescription(getRoute(pass).replace("oneRide","one ride").replace("-",""));
        Calendar expiration = pass.getExpiration();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The date is formatted by the app-wide formatter and placed into a localized template.
        // With no expiration the builder stays empty, so a recycled row does not keep an older
        // date.
        if (expiration != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            builder.append(activity.getString(R.string.ticketStorage_use_by_XXX, App.getSimpleDateFormat().format(expiration.getTime())));
        }
        holder.expiration.setText(builder, TextView.BufferType.SPANNABLE);
        icon.setImageResource(R.drawable.cloudsettings_download_to_device);
        // A fresh listener captures this row's pass and replaces any listener left from the row's
        // earlier binding.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                transferPass(pass, view);
            }
        });
    }

    private void transferPass(Pass pass, View view) {
        // Counts the same three states as offline as the fragment's listener does. It requests a
        // transfer only when online, and it redraws the list in both cases.
        if (TicketStorageViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.DISCONNECTED) || TicketStorageViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.UNKNOWN) || TicketStorageViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.SUSPENDED)) {
            showConnectionErrorDialog();
        } else {
            presenter.transferPass(pass, "device");
            view.announceForAccessibility(App.getContext().getString(R.string.accessibility_transferring_pass_to_device));
        }
        notifyDataSetChanged();
    }


    /**
     * Uses the first pass event, so every pass shown here needs at least one event. The venue name
     * is used for one organization and the event name for all others.
     */
    private String getRoute(Pass pass) {
        if(TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")){
            return pass.getPassEvents().get(0).getEvent().getVenueName();
        } else {
            return pass.getPassEvents().get(0).getEvent().getName();
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setPasses has supplied a list.
        return passes != null ? passes.size() : 0;
    }

    private static void showConnectionErrorDialog() {
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.con_error_title)
                .content(R.string.con_error_body)
                .negativeText(R.string.dialog_dismiss)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(final MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    public void clearAllPasses() {
        // Guards against no list having been set yet. The clear empties the same list object that
        // was passed to setPasses.
        if (passes != null) {
            passes.clear();
        }
        notifyDataSetChanged();
    }
}
