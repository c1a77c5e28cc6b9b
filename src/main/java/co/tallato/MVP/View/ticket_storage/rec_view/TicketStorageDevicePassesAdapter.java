/*
 * Shows device-stored passes, together with passes locked to another device, in one list that the
 * adapter owns and grows by appending. Each row shows the same title, route and use-by text as the
 * cloud rows, and the pass status decides the icon and what a tap does. Taps go through
 * PassOnClickListener. A locked row opens a dialog with the lock reason. An upload row checks the
 * connectivity that TicketStorageViewImpl recorded before asking the presenter to transfer the
 * pass to "cloud". The list starts empty and is emptied again only by clearAllPasses.
 */
package co.tallato.MVP.View.ticket_storage.rec_view;

import android.app.Activity;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.Presenter.ticket_storage.TicketStoragePresenter;
import co.tallato.MVP.View.ticket_storage.TicketStorageViewImpl;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

public class TicketStorageDevicePassesAdapter extends RecyclerView.Adapter<TicketStorageViewHolder> {
    /**
     * The log tag is taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();
    private TicketStoragePresenter presenter;
    private ArrayList<Pass> passes;

    public TicketStorageDevicePassesAdapter(TicketStoragePresenter presenter) {
        // Created here so that addPasses, addLockedToOtherDevicePasses and clearAllPasses always
        // have a list to work on.
        this.passes = new ArrayList<>();
        this.presenter = presenter;
    }

    public void addPasses(ArrayList<Pass> passes) {
        // Appends, so passing the same passes twice shows them twice. Callers clear first when
        // reloading.
        this.passes.addAll(passes);
    }

    @Override
    public TicketStorageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TicketStorageViewHolder(LayoutInflater.from(App.getActivity())
                .inflate(R.layout.ticket_storage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TicketStorageViewHolder holder, int position) {
        holder.icon.setContentDescription(App.getContext().getString(R.string.save_to_cloud));
        final Activity activity = App.getActivity();
        final Pass pass = passes.get(position);
        // Uses the same title rule as the cloud rows. For example, "oneRide-Day" gets the spoken
        // description "one rideDay".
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
        if (expiration != null) {
            builder.append(activity.getString(R.string.ticketStorage_use_by_XXX, App.getSimpleDateFormat().format(expiration.getTime())));
        }
        holder.expiration.setText(builder, TextView.BufferType.SPANNABLE);
        // Logs the static status and the status joined with no separator.
        Log.d(TAG, pass.getStaticStatus()+pass.getStatus());
        // Status picks the icon and the tap action. Only a USABLE pass without a lock expiration
        // time can be uploaded. EXPIRED, USING and USES_GONE passes show a lock and their own
        // reason. Any other status clears the icon and listener.
        switch (pass.getStatus()) {
            case "USABLE":
                String currentDeviceModel = "";
                try {
                    // URL encoding turns spaces into plus signs, and the replace turns them back
                    // into spaces.
                    currentDeviceModel = URLEncoder.encode(android.os.Build.MODEL, "UTF-8").replace("+"," ");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Calls replace on the pass's locked-to-device model, so that value must be
                // non-null for every USABLE pass.
                currentDeviceModel = pass.getLockedToDeviceModel().replace("+"," ");
                Log.d(TAG, pass.getLabelName()+" : "+currentDeviceModel+"---"+ android.os.Build.MODEL);
                // A usable pass that still has a lock expiration time shows the lock icon and a
                // message asking the user to wait, instead of the upload action.
                if (pass.getLockedToDeviceExpirationTime() != null) {
                    holder.icon.setImageResource(R.drawable.row_lock);
                    holder.icon.setOnClickListener(new PassOnClickListener(pass, true, App.getActivity().getResources().getString(R.string.please_wait_for_lock_icon_to_disappear)));
                } else {
                    holder.icon.setImageResource(R.drawable.cloudsettings_upload_to_cloud);
                    holder.icon.setOnClickListener(new PassOnClickListener(pass, false, null));
                }
                break;
            case "EXPIRED":
                holder.icon.setImageResource(R.drawable.row_lock);
                holder.icon.setOnClickListener(new PassOnClickListener(pass, true, App.getActivity().getResources().getString(R.string.expired_ticket_message)));
                break;
            case "USING":
                holder.icon.setImageResource(R.drawable.row_lock);
                holder.icon.setOnClickListener(new PassOnClickListener(pass, true, App.getActivity().getResources().getString(R.string.using_status_lock_message)));
                break;
            case "USES_GONE":
                holder.icon.setImageResource(R.drawable.row_lock);
                holder.icon.setOnClickListener(new PassOnClickListener(pass, true, App.getActivity().getResources().getString(R.string.uses_gone_ticket_message)));
                break;
            default:
                // Both are cleared because holders are recycled; otherwise the row could keep a
                // previous pass's icon and tap action.
                holder.icon.setImageDrawable(null);
                holder.icon.setOnClickListener(null);
                break;
        }
    }

    private void transferPass(Pass pass, View view) {
        // Works like the cloud adapter's transfer but with "cloud" as the destination. Offline
        // states show the connection error dialog instead.
        if (TicketStorageViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.DISCONNECTED) || TicketStorageViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.UNKNOWN) || TicketStorageViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.SUSPENDED)) {
            showConnectionErrorDialog();
        } else {
            presenter.transferPass(pass, "cloud");
            view.announceForAccessibility(App.getContext().getString(R.string.accessibility_transferring_pass_to_cloud));
        }
        notifyDataSetChanged();
    }

    /**
     * Needs at least one pass event, with the same organization rule as the cloud adapter.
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
        // The row count is the size of the owned list, which is zero until passes are added.
        return passes != null ? passes.size() : 0;
    }


    /*
    Locked passes explain why they are locked; unlocked passes are transferred to the cloud.
    */
    private class PassOnClickListener implements View.OnClickListener {
        private boolean isALockedPass;
        private Pass pass;
        /**
         * Read only when isALockedPass is true; the upload listener is built with null here.
         */
        private String message;

        public PassOnClickListener(Pass pass, boolean isALockedPass, @Nullable String message) {
            this.pass = pass;
            this.isALockedPass = isALockedPass;
            this.message = message;
        }

        @Override
        public void onClick(View view) {
            if (isALockedPass) {
                showWhyTheLockDialog(message);
            } else {
                transferPass(pass, view);
            }

        }
    }

    /**
     * The message is the lock reason chosen in onBindViewHolder, and OK only closes the dialog.
     */
    private void showWhyTheLockDialog(String message) {
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.why_the_lock_dialog_title)
                .content(message)
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Same dialog as the cloud adapter's. It can be static because it needs only App.getActivity.
     */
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
        // Unlike addPasses, this notifies RecyclerView itself, so the rows disappear at once.
        passes.clear();
        notifyDataSetChanged();
    }

    public void addLockedToOtherDevicePasses(ArrayList<Pass> passes) {
        // Appends to the same list as addPasses, after any passes already there. Each pass's
        // status then picks its icon as for any other row.
        this.passes.addAll(passes);
    }
}
