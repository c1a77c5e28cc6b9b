/*
 * Shows the user's passes in two lists, one for passes stored in the cloud and one for passes
 * stored on the device, each a RecyclerView with its own adapter that holds the presenter. The
 * presenter pushes passes in through the setters and shows or hides two modal progress dialogs,
 * and the fragment redraws both lists after each change. On every resume it registers a connection
 * listener with MasterActivity; when a network is present the listener reloads the passes, and
 * when none is present it empties the cloud list and shows the no-connection dialog. onPause
 * removes that listener. The last connectivity seen is kept in a static field so the adapters can
 * check it before a transfer.
 */
package co.tallato.MVP.View.ticket_storage;

import android.app.ProgressDialog;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.ticket_storage.TicketStoragePresenter;
import co.tallato.MVP.Presenter.ticket_storage.TicketStoragePresenterImpl;
import co.tallato.MVP.View.ticket_storage.rec_view.TicketStorageCloudPassesAdapter;
import co.tallato.MVP.View.ticket_storage.rec_view.TicketStorageDevicePassesAdapter;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;

public class TicketStorageViewImpl extends MvpFragment<TicketStorageView, TicketStoragePresenter> implements TicketStorageView {
    private static final String TAG = "TicketStorageViewImpl";

    /**
     * Static so both adapters can read the latest state through getConnectivityStatus without
     * holding this fragment; it is null until the connection callback or setConnectivityStatus
     * assigns it.
     */
    private static Connectivity connStatus;
    /**
     * Kept so onPause removes the same listener instance that the latest onResume added.
     */
    private OnConnectionChangedListener connectionCallback;
    @BindView(R.id.lv_cloud_storage)
    RecyclerView cloudStorageRecyclerView;

    @BindView(R.id.lv_device_storage)
    RecyclerView deviceStorageRecyclerView;
    /**
     * Both are built in onViewCreated and cannot be cancelled, so the user cannot back out of
     * them; they close through the hide methods, the offline branch of the connection listener, or
     * onStop for the loading dialog.
     */
    private ProgressDialog loadingPasses, transferPasses;
    private TicketStorageCloudPassesAdapter cloudAdapter;
    private TicketStorageDevicePassesAdapter deviceAdapter;

    @Override
    public TicketStoragePresenter createPresenter() {
        return new TicketStoragePresenterImpl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View viewRoot = inflater.inflate(R.layout.fragment_ticket_storage_view_impl, container, false);
        // Binding has to happen here, before onViewCreated, because initRecViews uses the two
        // bound RecyclerViews.
        ButterKnife.bind(this, viewRoot);
        return viewRoot;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Analytics are registered for every organization except the one named here.
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            presenter.registerAnalytics();
        }
        loadingPasses = new ProgressDialog(getContext());
        loadingPasses.setMessage(getString(R.string.status_loading));
        loadingPasses.setCancelable(false);

        transferPasses = new ProgressDialog(getContext());
        transferPasses.setMessage(getString(R.string.transferring_passes));
        transferPasses.setCancelable(false);
        // Follows super.onViewCreated, because both the analytics call above and the two adapters
        // use the presenter.
        initRecViews();
        view.announceForAccessibility(getString(R.string.settings_ticket_strg) +
                "\n" + getContext().getString(R.string.accessibility_device_and_cloud_passes));
    }

    /**
     * Each list gets a vertical LinearLayoutManager and its own adapter. setHasFixedSize tells
     * RecyclerView that changes to the items do not change the size of the list view itself.
     */
    private void initRecViews() {
        cloudAdapter = new TicketStorageCloudPassesAdapter(presenter);
        deviceAdapter = new TicketStorageDevicePassesAdapter(presenter);
        cloudStorageRecyclerView.setHasFixedSize(true);
        deviceStorageRecyclerView.setHasFixedSize(true);
        cloudStorageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceStorageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        cloudStorageRecyclerView.setAdapter(cloudAdapter);
        deviceStorageRecyclerView.setAdapter(deviceAdapter);
    }

    @Override
    public void showError(BMError bmError) {
    }

    @Override
    public void setDevicePasses(ArrayList<Pass> passes) {
        // Appends rather than replaces. Device passes and locked-to-another-device passes share
        // one list, so a reload must clear first or every pass shows twice.
        deviceAdapter.addPasses(passes);
        notifyDataSetChanged();
    }

    @Override
    public void setCloudPasses(ArrayList<Pass> passes) {
        // Replaces the cloud list with the given list object itself, so a later clearAllPasses on
        // the adapter empties that same object.
        cloudAdapter.setPasses(passes);
        notifyDataSetChanged();
    }

    @Override
    public void setLockedToAnotherDevicePasses(ArrayList<Pass> passes) {
        // Lands in the same device adapter list as setDevicePasses, after whatever is already
        // there.
        deviceAdapter.addLockedToOtherDevicePasses(passes);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.dialog_ticket_save_location_edit_storage)
    public void editDefaultStorageLocation() {
        presenter.showTicketSaveLocationDialog();
    }

    @Override
    public void notifyDataSetChanged() {
        cloudAdapter.notifyDataSetChanged();
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPassesLoading() {
        loadingPasses.show();
    }

    @Override
    public void hidePassesLoading() {
        loadingPasses.dismiss();
    }

    @Override
    public void showTicketsTransferLoading() {
        transferPasses.show();
    }

    @Override
    public void hideTicketsTransferLoading() {
        transferPasses.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is a shared static on MasterActivity, so this screen sets its own title each
        // time it comes to the front.
        MasterActivity.toolbar.setTitle(getString(R.string.settings_ticket_strg));
        // A new listener is created and added on every resume, and onPause removes it so listeners
        // do not pile up.
        initNetworkScanning();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registered on every resume, so it is removed here as the other screens do.
        MasterActivity.removeCallback(connectionCallback);
    }

    private void initNetworkScanning() {
        MasterActivity.addCallback(connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivitySts) {
                // Stored before branching so the adapters' transfer checks see the new state.
                connStatus = connectivitySts;
                // Disconnected, unknown and suspended all count as offline. When offline, the code
                // closes both dialogs and empties only the cloud list, so device passes stay
                // visible. When online, it empties the device list and asks the presenter to load
                // again with false.
                if (connectivitySts.getState().equals(NetworkInfo.State.DISCONNECTED) || connectivitySts.getState().equals(NetworkInfo.State.UNKNOWN) || connectivitySts.getState().equals(NetworkInfo.State.SUSPENDED)) {
                    loadingPasses.dismiss();
                    transferPasses.dismiss();
                    cloudAdapter.clearAllPasses();
                    MasterActivity.showNoConnectionDialog();
                } else {
                    // Needed because the device setters append; without the clear each reconnect
                    // would add a second copy of every device pass.
                    clearAllPasses();
                    presenter.loadPasses(false);
                }
            }
        });
    }

    private void clearAllPasses() {
        deviceAdapter.clearAllPasses();
        notifyDataSetChanged();
    }

    /**
     * Gives the adapters the state from the most recent connection callback or setter call, and
     * null before either has run.
     */
    public static Connectivity getConnectivityStatus() {
        return connStatus;
    }

    public static void setConnectivityStatus(Connectivity connectivity) {
        connStatus = connectivity;
    }

    @Override
    public void showTicketsTransferError(BMErrors errors) {
        // Shows only the first error's message, so the errors list must hold at least one entry.
        new MaterialDialog.Builder(getContext())
                .title(R.string.error_transferring_ticket)
                .content(errors.getErrors().get(0).getMessage())
                .positiveText(R.string.ok)
                .show();
    }

    @Override
    public void clearPasses() {
        // Empties both lists, unlike the online branch of the connection listener, which clears
        // only the device list.
        deviceAdapter.clearAllPasses();
        cloudAdapter.clearAllPasses();
        notifyDataSetChanged();
        Log.d(TAG, "clearPasses: Cleared all passes on screen");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the loading dialog when the fragment stops so that it does not stay over another
        // screen. The null check covers a stop before onViewCreated has built the dialog.
        if (loadingPasses != null)
            loadingPasses.dismiss();
    }
}
