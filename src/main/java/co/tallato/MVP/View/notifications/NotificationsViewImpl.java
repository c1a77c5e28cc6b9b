/*
 * Fragment listing notifications in a vertical RecyclerView, switching to an empty-state layout
 * when the list is empty. Loading is driven by connectivity: onResume registers a new listener
 * with MasterActivity, and each usable-connection event asks the presenter to load notifications.
 * Offline events show MasterActivity's no-connection dialog, and onPause removes the listener. The
 * NotificationsView methods update the list and the loading dialog, and show an error dialog whose
 * Retry button reloads.
 */
package co.tallato.MVP.View.notifications;

import android.app.ProgressDialog;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenter;
import co.tallato.MVP.Presenter.notifications.NotificationsPresenterImpl;
import co.tallato.MVP.View.notifications.rec_view.NotificationRecViewAdapter;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Notification;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;

public class NotificationsViewImpl extends MvpFragment<NotificationsView, NotificationsPresenter> implements NotificationsView {


    @BindView(R.id.notificationsRecyclerView)
    RecyclerView notificationsRecyclerView;

    @BindView(R.id.noNotificationsView)
    LinearLayout noNotificationsView;

    private NotificationRecViewAdapter adapter;

    private static final String TAG = NotificationsViewImpl.class.getSimpleName();
    /**
     * Static, so the last Connectivity reported to any instance stays readable through
     * getConnectivityStatus. It is null until the first event.
     */
    private static Connectivity connStatus;
    /**
     * Public and static. It is created in onViewCreated and dismissed and nulled in onDestroyView;
     * the show and hide methods check for null, so calls after destroy do nothing.
     */
    public static ProgressDialog loadingNotification;
    private OnConnectionChangedListener connectionCallback;

    @Override
    public NotificationsPresenter createPresenter() {
        return new NotificationsPresenterImpl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound in onViewCreated, not here, so the bound fields are set only from that
        // point on.
        return inflater.inflate(R.layout.fragment_notifications ,container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        String org = TallatoSDK.SDKUtility.getOrganization();
        // Analytics registration is skipped only when the organization equals "One Ticket"
        // exactly.
        if(!org.equals("One Ticket"))
            presenter.registerAnalytics();

        // The dialog and adapter are created here, before onResume registers the listener that
        // starts loading.
        initProgressDialog();
        initRecyclerView();
    }

    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter starts without data, and setNotifications fills it.
        adapter = new NotificationRecViewAdapter();
        notificationsRecyclerView.setLayoutManager(layoutManager);
        notificationsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setNotifications(ArrayList<Notification> notifications) {
        // The list must be non-null, since isEmpty is called on it. An empty list is still passed
        // to the adapter, so earlier rows are cleared.
        if (notifications.isEmpty()) {
            // no notifications to show
            showNoNotificationLayout();
        } else {
            // hide the no-notification layout
            hideNoNotificationLayout();
        }
        adapter.setNotifications(notifications);
        // Redraws every row, because the whole list is replaced.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoNotificationLayout() {
        notificationsRecyclerView.setVisibility(View.GONE);
        noNotificationsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNotificationLayout() {
        notificationsRecyclerView.setVisibility(View.VISIBLE);
        noNotificationsView.setVisibility(View.GONE);
    }

    @Override
    public void showNotificationLoadingDialog(){
        if (loadingNotification != null)
            loadingNotification.show();
    }

    @Override
    public void hideNotificationLoadingDialog(){
        if (loadingNotification != null)
            loadingNotification.dismiss();
    }

    @Override
    public void showErrorDialog(){
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.con_error_title)
                .content(R.string.con_error_body)
                .negativeText(R.string.retry)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // Retry reloads through the presenter and then dismisses the dialog,
                        // without checking connectivity first.
                        presenter.loadNotifications();

                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the shared toolbar title each time the fragment comes back to the foreground.
        MasterActivity.toolbar.setTitle(getString(R.string.action_notification));
        // A fresh listener is made and registered on each resume. onPause removes the current one,
        // so only one is registered while the two calls alternate.
        initNetworkScanning();
    }

    @Override
    public void onPause() {
        super.onPause();
        MasterActivity.removeCallback(connectionCallback);
    }

    @Override
    public void onDestroyView() {
        // Dismissing before the view goes keeps the dialog from outliving its window. Nulling it
        // turns later show and hide calls into no-ops.
        if (loadingNotification != null) {
            loadingNotification.dismiss();
            loadingNotification = null;
        }
        super.onDestroyView();
    }

    private void initNetworkScanning() {
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity networkInfo) {
                // Stored before the check, so getConnectivityStatus reports offline states too.
                connStatus = networkInfo;
                // DISCONNECTED, UNKNOWN and SUSPENDED count as offline. Any other state, for
                // example CONNECTED, triggers a load, so each such event reloads the list again.
                if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED) ||
                        networkInfo.getState().equals(NetworkInfo.State.UNKNOWN) ||
                        networkInfo.getState().equals(NetworkInfo.State.SUSPENDED)
                        ) {
                    MasterActivity.showNoConnectionDialog();
                } else {
                    // we have a data connection, load the notifications
                    presenter.loadNotifications();
                }
            }
        };
        MasterActivity.addCallback(connectionCallback);
    }

    public static Connectivity getConnectivityStatus() {
        return connStatus;
    }

    private void initProgressDialog(){
        // Not cancelable, so back and outside taps cannot close it. Only
        // hideNotificationLoadingDialog or onDestroyView dismisses it.
        loadingNotification = new ProgressDialog(getContext());
        loadingNotification.setMessage("Loading Notifications...");
        loadingNotification.setCancelable(false);
    }
}
