/*
 * Lists the user's passes in an available list and an activation cart, sends load and activate
 * requests to its presenter, and switches between login, loading, empty, offline and main views.
 * onCreate reads the arguments written by newInstance; onViewCreated binds views, gives the
 * presenter the filter and grouping choice, then builds both adapters. The presenter fills the
 * available list through the set...Passes callbacks and the adapters report passes moving between
 * lists through the listener methods; each change ends in invalidate and a VisibilityManager
 * refresh. ConnectionChangedListener, registered in onResume and removed in onPause, reloads
 * passes on each connectivity change.
 */
package co.tallato.MVP.View.use_tickets;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterNew;
import co.tallato.MVP.View.use_tickets.rec_view.ActivateTicketsAdapter;
import co.tallato.MVP.View.use_tickets.rec_view.UseTicketsAdapter;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.SignInActivity;
import co.tallato.V3ActivityContainer;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

public class UseTicketsNewImpl extends MvpFragment<UseTicketsViewNew, UseTicketsPresenterNew>
        implements UseTicketsViewNew, UseTicketsAdapter.UseTicketsInteractionListener,
        ActivateTicketsAdapter.ActivateTicketsListener {

    private static final String TAG = "UseTicketsNewImpl";
    /**
     * Both request-code constants hold 166, so a sign-in started with LOG_IN_USE_TICKETS matches
     * the REQUEST_LOG_IN_USE_TICKETS check in onActivityResult.
     */
    private static final int REQUEST_LOG_IN_USE_TICKETS = 166;
    private static final int LOG_IN_USE_TICKETS = 166;

    @BindView(R.id.mainUseTicketsView) LinearLayout mainContent;
    @BindView(R.id.useTicketsLoginView) LinearLayout loginLayout;
    @BindView(R.id.useTicketsNoTicketsLL) LinearLayout noTicketsLayout;
    @BindView(R.id.useTicketsLoadingView) LinearLayout loadingView;
    @BindView(R.id.availableTicketsRecView) RecyclerView availableTicketsList;
    @BindView(R.id.activationCartRecView) RecyclerView activationTicketList;
    @BindView(R.id.useTicketsOfflineView) LinearLayout useTicketsOfflineView;
    @BindView(R.id.activationCart) LinearLayout activationCart;
    @BindView(R.id.trip_direction) TextView tripDirection;

    private ActivateTicketsAdapter activateTicketsAdapter;
    private UseTicketsAdapter useTicketsAdapter;
    /**
     * Static, so the last connectivity received is shared by every instance of this fragment;
     * isOffline reads it, and it is only set when a non-null Connectivity arrives.
     */
    private static Connectivity connectivityStatus;
    private VisibilityManager visibilityManager;

    /**
     * These defaults hold only when the fragment has no arguments; otherwise onCreate overwrites
     * all five from the arguments bundle.
     */
    private String eventNameFilter = "";
    private boolean shouldGroupPasses = true;
    private boolean showUseBy = false;
    private boolean showUsesLeft = false;
    private boolean showActivationRestriction = false;

    /**
     * Created with the fragment so it exists before onResume registers it and before the login
     * button or the empty-state logic call isOffline.
     */
    private ConnectionChangedListener connectionChangedListener = new ConnectionChangedListener();
    /**
     * Kept as a field because invalidate must notify this outer wrapper as well as the wrapped
     * UseTicketsAdapter.
     */
    private ScaleInAnimationAdapter scaleInAnimationAdapter;

    public UseTicketsNewImpl() {
    }

    @Override
    public UseTicketsPresenterNew createPresenter() {
        return new UseTicketsPresenterNew();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_use_tickets_view_impl, container, false);
    }

    /*
     * Passes in a String for filter event names and a boolean for whether to group passes or not
     *
     * */
    public static UseTicketsNewImpl newInstance(@NonNull String eventName, boolean shouldGroupPasses
            , boolean showUseBy, boolean showUsesLeft, boolean showActivationRestriction) {
        // The argument keys written here must match those read back in onCreate; a mismatched key
        // falls back to an empty filter or false.
        UseTicketsNewImpl useTicketsNew = new UseTicketsNewImpl();
        Bundle args = new Bundle();
        args.putString("PASSES", eventName);
        args.putBoolean("GROUP_PASSES", shouldGroupPasses);
        args.putBoolean("KEY_SHOW_USE_BY", showUseBy);
        args.putBoolean("KEY_SHOW_USES_LEFT", showUsesLeft);
        args.putBoolean("KEY_SHOW_ACTIVATION_RESTRICTION", showActivationRestriction);

        Log.d(TAG, "newInstance: Filtering for " + eventName + " and grouping " + shouldGroupPasses);
        useTicketsNew.setArguments(args);
        return useTicketsNew;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eventNameFilter = getArguments().getString("PASSES", "");
            // getBoolean returns false for a missing key, so a bundle without GROUP_PASSES
            // disables grouping even though the field starts as true.
            shouldGroupPasses = getArguments().getBoolean("GROUP_PASSES");
            showUseBy = getArguments().getBoolean("KEY_SHOW_USE_BY");
            showUsesLeft = getArguments().getBoolean("KEY_SHOW_USES_LEFT");
            showActivationRestriction = getArguments().getBoolean("KEY_SHOW_ACTIVATION_RESTRICTION");
        }
        // Its methods touch the bound views, so callers must run after onViewCreated has bound
        // them.
        visibilityManager = new VisibilityManager();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before anything below touches them; initActivationList and
        // initAvailableList set adapters on the bound RecyclerViews.
        ButterKnife.bind(this, view);
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            presenter.registerAnalytics();
        }
        // The presenter receives the grouping choice and event filter before any load, since
        // loadPasses is only reached later through fetchPasses.
        presenter.setShouldGroupPasses(shouldGroupPasses);
        presenter.setEventNameFilter(eventNameFilter);

        initActivationList();
        initAvailableList();
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigationDrawerMasterActivity.hideCenterImage();
        NavigationDrawerMasterActivity.setTheMenuItemsAsPerTheCurrentState();
        // Paired with removeCallback in onPause, so the listener is registered only between resume
        // and pause.
        MasterActivity.addCallback(connectionChangedListener);
        // Runs on every resume so the login or content view matches the current
        // TallatoSDK.isLoggedIn() result.
        visibilityManager.refreshState();
        // For Union Pearson Express and NY Waterway the event filter text is shown as the trip
        // direction label; for other organizations the label keeps its layout visibility.
        if ((eventNameFilter != null && TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) || (eventNameFilter != null && TallatoSDK.SDKUtility.getOrganization().equals("NY Waterway"))) {
            tripDirection.setVisibility(View.VISIBLE);
            tripDirection.setText(eventNameFilter);
        }
        handleNavigationItems();
        // Announces the screen to accessibility services each time it resumes.
        availableTicketsList.announceForAccessibility(getContext().getString(R.string.ut_frag_announce));
    }

    @Override
    public void onPause() {
        // Unregisters first so no connectivity callback can start a new load after the presenter's
        // timers and requests are stopped.
        MasterActivity.removeCallback(connectionChangedListener);
        presenter.purgeTimers();
        presenter.cancelRequests();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing false tells the Mosby presenter that the fragment instance is not being
        // retained.
        presenter.detachView(false);
    }

    private void fetchPasses() {
        // Does nothing when signed out; refreshState in onResume shows the login view in that
        // case.
        if (TallatoSDK.isLoggedIn()) {
            // A new ActivateTicketsAdapter replaces the old one, so passes previously queued for
            // activation are dropped before the reload, and the cart is hidden to match.
            initActivationList();
            visibilityManager.hideNoTicketsAvailable();
            visibilityManager.showMainContent();
            visibilityManager.hideActivationCart();
            presenter.loadPasses(getActivity());
        }
    }

    private void initActivationList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        activateTicketsAdapter = new ActivateTicketsAdapter(this, showUseBy, showUsesLeft);
        activationTicketList.setLayoutManager(linearLayoutManager);
        activationTicketList.setAdapter(activateTicketsAdapter);
    }

    private void initAvailableList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        availableTicketsList.setLayoutManager(linearLayoutManager);
        refreshAvailableTicketList();
    }
    private void refreshAvailableTicketList () {
        // The available list shows UseTicketsAdapter through two animation wrappers,
        // slide-in-from-bottom inside scale-in; each call builds a fresh adapter, so earlier
        // passes are not carried over.
        useTicketsAdapter = new UseTicketsAdapter(this, showUseBy, showUsesLeft
        , showActivationRestriction);
        scaleInAnimationAdapter = new ScaleInAnimationAdapter(new SlideInBottomAnimationAdapter(useTicketsAdapter));
        availableTicketsList.setAdapter(scaleInAnimationAdapter);
    }

    private void handleNavigationItems() {
        NavigationDrawerMasterActivity.toolbar.setTitle(R.string.drawer_use_tickets);
        NavigationDrawerMasterActivity.navigationView.setCheckedItem(R.id.nav_use_tickets);
    }

    @OnClick(R.id.useTicketsLoginButton)
    public void useTicketsLogin() {
        // isOffline relies on connectivityStatus having been set by an earlier connectivity
        // callback.
        if (connectionChangedListener.isOffline()) {
            MasterActivity.showNoConnectionDialog();
        } else {
            // The sign-in activity is started from the host activity with the shared request code
            // 166.
            getActivity().startActivityForResult(new Intent(getContext(), SignInActivity.class), LOG_IN_USE_TICKETS);
        }
    }

    @OnClick(R.id.useTicketsRefreshOffline)
    public void refreshOfflineView() {
        fetchPasses();
    }

    @OnClick(R.id.whatHappened)
    public void showWhyOfflineDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.why_offline_dialog_title)
                .content(R.string.why_am_I_offline_context)
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(R.id.buyTicketsButton)
    public void onBuyTicketsClick() {

    }

    @OnClick(R.id.activateTicketsButton)
    public void activateTickets() {
        // Sends the passes that the activation adapter reports as queued to the presenter.
        presenter.activatePasses(activateTicketsAdapter.getPassesToActivate());
    }

    @Override
    public void showLoading() {
        // Main content is shown along with the loading view; refreshMainContent then leaves both
        // alone while loading stays visible and the lists are empty.
        visibilityManager.showMainContent();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        Log.d(TAG, "reset: Clearing data");
        // Clears only the available list; the activation adapter keeps its queue, and invalidate
        // then redraws all three adapters.
        useTicketsAdapter.clear();
        invalidate();
    }

    @Override
    public void onOffline() {
        // Both connectivity outcomes reload passes if signed in; they differ only in showing or
        // hiding the offline banner, which is set after the reload starts.
        fetchPasses();
        visibilityManager.showOfflineView();
    }

    @Override
    public void onOnline() {
        fetchPasses();
        visibilityManager.hideOfflineView();
    }

    @Override
    public void setGroupedCloudPasses(@NonNull List<ArrayList<WrappedPass>> passes) {
        // The presenter must pass an ArrayList, since the list is cast before it reaches the
        // adapter; the same holds for the other List parameters below.
        useTicketsAdapter.addCloudWrappedPasses((ArrayList<ArrayList<WrappedPass>>) passes);
        // Visibility is recomputed after each batch, so the empty-state view disappears once any
        // pass arrives.
        visibilityManager.refreshMainContent();
        invalidate();
    }

    @Override
    public void setUnGroupedCloudPasses(@NonNull List<Pass> passes) {
        useTicketsAdapter.addCloudUnWrappedPasses((ArrayList<Pass>) passes);
        visibilityManager.refreshMainContent();
        invalidate();
    }

    @Override
    public void setGroupedLocalPasses(@NonNull ArrayList<ArrayList<WrappedPass>> passes) {
        useTicketsAdapter.addLocalWrappedPasses(passes);
        visibilityManager.refreshMainContent();
        invalidate();
    }

    @Override
    public void setUnGroupedLocalPasses(@NonNull List<Pass> passes) {
        useTicketsAdapter.addLocalUnWrappedPasses((ArrayList<Pass>) passes);
        visibilityManager.refreshMainContent();
        invalidate();
    }

    @Override
    public void gotoV3Screen(@NonNull ArrayList<Pass> passes) {
        if ("One Ticket".equals("York")) {
            TallatoSDK.SDKUtility.displayTickets(getActivity(), passes);
        } else {
            // Passes go to the shared v3 screen, and the Use Tickets origin is recorded before
            // V3ActivityContainer starts.
            MasterActivity.v3Screen.setPasses(passes);
            V3ActivityContainer.setRequestComingFrom(App.USE_TICKETS);
            getActivity().startActivity(new Intent(getActivity()
                    , V3ActivityContainer.class));
        }
    }

    @Override
    @NonNull
    public Activity getActivityContext() {
        return getActivity();
    }

    protected void setOfflineViewColor(@ColorInt int color) {
        useTicketsOfflineView.setBackgroundColor(color);
    }

    private void invalidate() {
        // The outer ScaleInAnimationAdapter is the one attached to the RecyclerView, so it is
        // notified alongside the inner adapter and the activation adapter.
        useTicketsAdapter.notifyDataSetChanged();
        scaleInAnimationAdapter.notifyDataSetChanged();
        activateTicketsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPassMovedForActivation(@NonNull Pass pass) {
        // Queues the pass in the cart adapter and announces it, then shows the cart now that it
        // has a row, before redrawing.
        activateTicketsAdapter.addPassToQueue(pass);
        // The label is formatted after a count of 1 and then cleaned: label oneRide gives 1 one
        // ride added to activation cart, and label Day-Pass gives 1 DayPass added to activation
        // cart.
        String announce = String.format("%d %s added to activation cart", 1, pass.getLabelName());
        activationTicketList.announceForAccessibility(announce.replace("oneRide", "one ride").replace("-", ""));
        visibilityManager.refreshActivationCart();
        invalidate();
    }

    @Override
    public void onPassMovedForActivation(@NonNull WrappedPass wrappedPass) {
        activateTicketsAdapter.addPassToQueue(wrappedPass);
        String announce = String.format("%d %s added to activation cart", 1, wrappedPass.getPass().getLabelName());
        activationTicketList.announceForAccessibility(announce.replace("oneRide", "one ride").replace("-", ""));
        visibilityManager.refreshActivationCart();
        invalidate();
    }

    @Override
    public void onPassRemovedFromActivation(@NonNull Pass pass) {
        String announce = String.format("%d %s removed from activation cart", 1, pass.getLabelName());
        availableTicketsList.announceForAccessibility(announce.replace("oneRide", "one ride").replace("-", ""));
        // Tells the available-list adapter about the removal, then hides the cart if no rows
        // remain in it.
        useTicketsAdapter.removePassFromQueue(pass);
        visibilityManager.refreshActivationCart();
        invalidate();
    }

    @Override
    public void onPassRemovedFromActivation(WrappedPass wrappedPass) {
        String announce = String.format("%d %s removed from activation cart", 1, wrappedPass.getPass().getLabelName());
        availableTicketsList.announceForAccessibility(announce.replace("oneRide", "one ride").replace("-", ""));
        useTicketsAdapter.removePassFromQueue(wrappedPass);
        visibilityManager.refreshActivationCart();
        invalidate();
    }

    @Override
    public void onPassExpired() {

    }

    @Override
    @CallSuper
    public void onLockClicked(int type, @Nullable String label) {
        // Type 0 explains a ticket saved to another device named by label, and type 2 shows a
        // restriction dialog titled with label; any other type shows nothing.
        switch (type) {
            case 0: {
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.why_the_lock_dialog_title)
                        .content(getActivity().getString(R.string.this_ticket_is_saved_to_a_different_device) + " " + label + getActivity().getString(R.string.you_can_move_your_ticket_between_cloud_and_this_device_in_settings))
                        .positiveText(R.string.ok)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            }
            case 2: {
                new MaterialDialog.Builder(getActivity())
                        .title(label)
                        .content(getString(R.string.restriction_content))
                        .positiveText(R.string.ok)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 166 marks a first-time login and swaps the
        // drawer's sign-in item for sign-out.
        if (requestCode == REQUEST_LOG_IN_USE_TICKETS &&  resultCode == Activity.RESULT_OK) {
            TallatoSDK.setIsFirstTimeLogin(true);
            NavigationDrawerMasterActivity.signInItem.setVisible(false);
            NavigationDrawerMasterActivity.signOutItem.setVisible(true);
        }
    }

    /*
     * Handles transitions between the different Views
     *
     * */
    private class VisibilityManager {

        /**
         * Signed out, the drawer offers sign-in and the login view replaces main content; signed
         * in, the login view hides and content visibility follows the adapter counts.
         */
        public void refreshState() {
            if (TallatoSDK.isLoggedIn()) {
                hideLogin();
                refreshMainContent();
            } else {
                NavigationDrawerMasterActivity.signOutItem.setVisible(false);
                NavigationDrawerMasterActivity.signInItem.setVisible(true);
                showLogin();
            }
        }

        public void showMainContent() {
            mainContent.setVisibility(View.VISIBLE);
        }

        private void hideMainContent() {
            mainContent.setVisibility(View.GONE);
        }

        private void refreshMainContent() {
            // Either list holding a row counts as content; for example, an empty available list
            // with one queued pass still shows main content.
            if (useTicketsAdapter.getItemCount() > 0 || activateTicketsAdapter.getItemCount() > 0) {
                hideNoTicketsAvailable();
                showMainContent();
            } else if (loadingView.getVisibility() != View.VISIBLE) {
                hideMainContent();
                // When offline the empty-state view stays hidden, leaving the offline banner as
                // the only message.
                if (!connectionChangedListener.isOffline())
                    showNoTicketsAvailable();
            }
            // Runs in every branch, so the cart follows its adapter count even when the content
            // view did not change.
            refreshActivationCart();
        }

        private void showNoTicketsAvailable() {
            noTicketsLayout.setVisibility(View.VISIBLE);
        }

        private void hideNoTicketsAvailable() {
            noTicketsLayout.setVisibility(View.GONE);
        }

        public void showLogin() {
            loginLayout.setVisibility(View.VISIBLE);
            hideMainContent();
        }

        public void hideLogin() {
            loginLayout.setVisibility(View.GONE);
        }

        public void showOfflineView() {
            useTicketsOfflineView.setVisibility(View.VISIBLE);
        }

        public void hideOfflineView() {
            useTicketsOfflineView.setVisibility(View.GONE);
        }

        private void showActivationCart() {
            // The visibility guard makes repeated calls free: the down_up animation plays only
            // when the cart actually changes from hidden to shown.
            if (activationCart.getVisibility() != View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.down_up);
                activationCart.startAnimation(animation);
                activationCart.setVisibility(View.VISIBLE);
            }
        }

        private void hideActivationCart() {
            if (activationCart.getVisibility() != View.GONE) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_down);
                activationCart.startAnimation(animation);
                activationCart.setVisibility(View.GONE);
            }
        }

        private void refreshActivationCart() {
            // The cart is visible exactly when the activation adapter has at least one row.
            if (activateTicketsAdapter.getItemCount() > 0) {
                showActivationCart();
            } else {
                hideActivationCart();
            }
        }

    }

    private class ConnectionChangedListener implements OnConnectionChangedListener {

        @Override
        public void onConnectionChanged(Connectivity connectivity) {
            // A non-null value replaces the stored status before isOffline reads it.
            if (connectivity != null) {
                connectivityStatus = connectivity;
                if (isOffline()) {
                    onOffline();
                } else {
                    onOnline();
                }
            } else {
                // A null Connectivity is treated as offline without updating connectivityStatus,
                // so later isOffline calls still read the previous value.
                Log.e(TAG, "onConnectionChanged connectivityStatus = null. Something is very wrong with the network connectivity.");
                onOffline();
            }
        }

        public boolean isOffline() {
            // DISCONNECTED, UNKNOWN and SUSPENDED count as offline; CONNECTED, CONNECTING and
            // DISCONNECTING count as online, so a dropping link stays online until it reaches
            // DISCONNECTED.
            return connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED)
                    || connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN)
                    || connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED);
        }
    }

}
