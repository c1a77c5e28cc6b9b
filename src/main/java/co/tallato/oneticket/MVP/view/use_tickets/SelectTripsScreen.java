/*
 * Shows the signed-in user's passes as a tappable trip list and keeps the screen in step with
 * sign-in and network state. MainActivity's connection callbacks and the refresh button are the
 * only routes to getTrips. The callbacks are registered in onResume and removed in onPause.
 * getTrips clears the adapter and starts a GetPassesRequest, which answers through this fragment's
 * listener methods: local and cloud passes are each added to SelectTripAdapter, both adapter
 * layers are notified, and loading is hidden on success, on error, or on local passes when no
 * internet is present. A trip tap opens UseTicketsScreen for that trip id, and a successful
 * sign-in result starts a user-info fetch.
 */
package co.tallato.oneticket.MVP.view.use_tickets;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenter;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.View.use_tickets.UseTicketsView;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.SignInActivity;
import co.tallato.oneticket.MVP.view.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.oneticket.MVP.view.use_tickets.rec_view.SelectTripAdapter;
import co.tallato.oneticket.MainActivity;
import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.GetUserInfoRequest;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.User;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

/**
 * Acts as its own listener for pass requests, user-info requests and trip taps, so every callback
 * below works on this fragment's views and adapter.
 */
public class SelectTripsScreen extends MvpFragment<UseTicketsView, UseTicketsPresenter>
        implements GetPassesRequest.GetPassesRequestListener, GetUserInfoRequest.GetUserInfoRequestListener, SelectTripAdapter.TripClickListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Set by each initTripList call, and invalidate()
     * notifies it along with selectTripAdapter.
     */
    private ScaleInAnimationAdapter scaleInAnimationAdapter;
    /**
     * Request code given to startActivityForResult for SignInActivity; onActivityResult fetches
     * user info only when it sees this code together with RESULT_OK.
     */
    private static final int LOG_IN = 166;
    private SelectTripAdapter selectTripAdapter;
    /**
     * Created in onViewCreated, handed to MainActivity in onResume and taken back in onPause, so
     * connection events reach this screen only while it is resumed.
     */
    private OnConnectionChangedListener connectionCallback;
    /**
     * Last non-null Connectivity received; isOffline reads it, so it must be set before that call,
     * as onConnectionChanged does.
     */
    private Connectivity connectivityStatus;

    public static SelectTripsScreen newInstance() {
        return new SelectTripsScreen();
    }

    @Override
    public UseTicketsPresenter createPresenter() {
        return new UseTicketsPresenterImpl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View rootView = inflater.inflate(R.layout.use_tickets_main_screen, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @BindView(R.id.useTicketsLoginView)
    LinearLayout useTicketsLoginView;

    @BindView(R.id.selectTripRecView)
    RecyclerView selectTripRecView;

    @BindView(R.id.useTicketsLoadingView)
    LinearLayout useTicketsLoadingView;

    @BindView(R.id.noTicketsLL)
    LinearLayout noTicketsLL;

    @BindView(R.id.useTicketsOfflineView)
    LinearLayout useTicketsOfflineView;

    @BindView(R.id.mainView)
    LinearLayout mainView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        view.announceForAccessibility(getContext().getString(R.string.ut_main_frag_announce));

        // The listener must exist before onResume registers it with MainActivity.
        connectionCallback = new SelectTripsScreen.ConnectionChangedListener();
        initTripList();
    }

    /**
     * Builds a fresh SelectTripAdapter and wraps it twice, slide-in from the bottom and then
     * scale-in; the RecyclerView gets the outer wrapper while passes are added to the inner
     * adapter.
     */
    private void initTripList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        selectTripAdapter = new SelectTripAdapter(this);

        scaleInAnimationAdapter = new ScaleInAnimationAdapter(new SlideInBottomAnimationAdapter(selectTripAdapter));

        selectTripRecView.setLayoutManager(layoutManager);
        selectTripRecView.setAdapter(scaleInAnimationAdapter);
    }

    @OnClick(R.id.whyOfflineImg)
    public void showWhyOfflineDialog() {
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.why_offline_dialog_title)
                .content(R.string.why_am_I_offline_context)
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    @OnClick(R.id.buyTicketsBtn)
    public void buyTicketsBtnClick() {
        MainActivity.switchFragmentsWithBackStack(R.id.container, new BuyTicketsScreenImpl(), true);
    }

    @OnClick(R.id.refreshOfflineImg)
    public void refreshOfflineView() {
        // Does nothing when signed out, because getTrips checks the login first.
        getTrips();
    }

    private void onOnline() {

        //Update views, update UI
        useTicketsOfflineView.setVisibility(View.GONE);
        getTrips();
    }

    private void onOffline() {
        //Update views, update UI
        useTicketsOfflineView.setVisibility(View.VISIBLE);
        // The offline banner is shown but passes are still requested; with no internet, the
        // local-passes callback is where the loading panel gets hidden.
        getTrips();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addCallback in onResume so a paused fragment does not react to network
        // changes.
        MainActivity.removeCallback(connectionCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.addCallback(connectionCallback);
        handleNavigationItems();
        // When signed in, the login prompt is hidden and the drawer swaps sign-in for sign-out;
        // when signed out, only the prompt is shown and the menu items are left as they are.
        if (TallatoSDK.isLoggedIn()) {
            useTicketsLoginView.setVisibility(View.GONE);
            MainActivity.signInItem.setVisible(false);
            MainActivity.signOutItem.setVisible(true);
        } else {
            useTicketsLoginView.setVisibility(View.VISIBLE);
        }
    }

    private void handleNavigationItems() {
        MainActivity.setIsOnOneOfTheMainScreens(true);
        MainActivity.navigationView.setCheckedItem(R.id.nav_use_tickets);
        MainActivity.toolbar.setTitle(getString(R.string.navigation_item_use_tickets));
    }

    @OnClick(R.id.useTicketsLoginButton)
    public void userLogin() {
        // Sign-in needs the network, so with none the shared no-connection dialog is shown instead
        // of opening SignInActivity.
        if (!ApiUtility.internetIsAvailable(App.getActivity()))
            MasterActivity.showNoConnectionDialog();
        else {
            Intent intent = new Intent(getContext(), SignInActivity.class);
            getActivity().startActivityForResult(intent, LOG_IN);
        }

    }

    private void getTrips() {
        if (TallatoSDK.isLoggedIn()) {
            showLoading();
            // Starts the list empty before the request's callbacks add passes, so passes from an
            // earlier load are not mixed in.
            selectTripAdapter.clear();
            new GetPassesRequest(getActivity(), this, null).execute();
        }
    }

    private void showLoading() {
        Log.i(TAG, "showLoading");
        useTicketsLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        Log.i(TAG, "hideLoading");
        // The null check covers callbacks arriving after the view binding has cleared this field;
        // isShown also skips the change when the panel is already hidden.
        if (useTicketsLoadingView != null && useTicketsLoadingView.isShown())
            useTicketsLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onGetPassesRequestSuccess(Passes all_passes) {
        // Locked passes go in before the others, so they lead the list; for example 2 locked and 3
        // open passes give 5 items with the locked ones at positions 0 and 1.
        ArrayList<Pass> allPasses = new ArrayList<>();
        allPasses.addAll(all_passes.getLockedPasses());
        allPasses.addAll(all_passes.getPasses());
        Log.d(TAG, "onGetPassesRequestSuccess() called with: allPasses size = [" + allPasses.size() + "]");

        selectTripAdapter.addCloudPasses(allPasses);
        invalidate();
        // The empty-state check runs only here, after cloud passes, so local passes alone never
        // switch the screen to the no-tickets panel.
        handleNoTicketsVisibility();
        //All of the passes have been retrieved, hide loading
        hideLoading();
    }

    /**
     * Both the inner adapter and the outer animation wrapper are notified so the RecyclerView
     * redraws with the new items.
     */
    private void invalidate() {
        selectTripAdapter.notifyDataSetChanged();
        scaleInAnimationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> local_passes) {

        Log.d(TAG, "onGetPassesRequestLocalPasses() called with: local_passes size = [" + local_passes.size() + "]");

        // Loading is hidden here only when offline; online, it stays visible until the success or
        // error callback hides it.
        if (!ApiUtility.internetIsAvailable(App.getActivity())) {
            hideLoading();
        }

        selectTripAdapter.addLocalPasses(local_passes);
        invalidate();
    }

    @Override
    public void onGetPassesRequestError(BMErrors error) {
        // Only the first error in the list is logged.
        Log.e(TAG, "onGetPassesRequestError " + String.valueOf(error.getErrors().get(0)));
        hideLoading();
    }

    @Override
    public void onGetUserInfoRequestSuccess(User user) {
        // Stores the signed-in user's name and email in AppConstants.
        AppConstants.setCurrentUserName(user.getFullName());
        AppConstants.setCurrentUserEmail(user.getEmail());
    }

    @Override
    public void onGetUserInfoRequestError(BMErrors error) {
        Log.d(TAG, "onGetUserInfoRequestError: There was an error loading the user info");
    }


    private class ConnectionChangedListener implements OnConnectionChangedListener {

        /**
         * DISCONNECTED, UNKNOWN and SUSPENDED count as offline; any other state, such as
         * CONNECTING or CONNECTED, is treated as online.
         */
        public boolean isOffline() {
            return (connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED) || connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN) || connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED));
        }

        @Override
        public void onConnectionChanged(Connectivity connectivity) {
            // A null Connectivity is handled as offline without updating connectivityStatus.
            if (connectivity != null) {
                connectivityStatus = connectivity;
                if (isOffline()) {
                    onOffline();
                } else {
                    onOnline();
                }
            } else {
                Log.e(TAG, "onConnectionChanged connectivityStatus = null. Something is very wrong with the network connectivity.");
                onOffline();
            }

        }
    }

    private void handleNoTicketsVisibility() {
        // With zero items the no-tickets panel replaces the main view, otherwise the reverse;
        // nothing changes if either view has already been unbound.
        if (selectTripAdapter.getItemCount() == 0) {
            if (noTicketsLL != null && mainView != null) {
                noTicketsLL.setVisibility(View.VISIBLE);
                mainView.setVisibility(View.GONE);
            }
        } else {
            if (noTicketsLL != null && mainView != null) {
                noTicketsLL.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((MainActivity) getActivity()).onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOG_IN && resultCode == Activity.RESULT_OK)
            new GetUserInfoRequest(App.getActivity(), this, null).execute();
    }

    @Override
    public void onTripClicked(String tripId) {
        // The trip id becomes the filter for UseTicketsScreen, which is pushed on the back stack
        // so Back returns to this list.
        MainActivity.switchFragmentsWithBackStack(R.id.container, UseTicketsScreen.newInstance(tripId), true);
    }
}
