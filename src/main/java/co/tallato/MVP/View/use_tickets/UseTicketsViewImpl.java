/*
 * Shows the signed-in user's passes for one event in a list, lets passes be collected into an
 * activation cart and sent for activation, and switches between list, no-tickets, loading, offline
 * and login layouts. Each onResume resets the load counters, builds fresh adapters and registers a
 * connectivity callback with MasterActivity. That callback decides between the offline badge and a
 * normal load, and both paths ask the presenter for passes. The presenter answers through the four
 * setAll methods, which add each source to the adapter at most once per load and total the counts
 * that pick the layout. Static fields hold the cart view, the adapters and the display flags, so
 * static methods and setters reach them without an instance, and they only work once onViewCreated
 * has bound the views.
 */
package co.tallato.MVP.View.use_tickets;

import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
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
import butterknife.Unbinder;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenter;
import co.tallato.MVP.Presenter.use_tickets.UseTicketsPresenterImpl;
import co.tallato.MVP.View.buy_tickets.BuyTicketsViewImpl;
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
import java.util.Timer;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

/**
 * Mosby's MvpFragment pairs this view with the presenter made by createPresenter and exposes it
 * through the presenter field used throughout the class.
 */
public class UseTicketsViewImpl extends MvpFragment<UseTicketsView, UseTicketsPresenter> implements UseTicketsView {

    private static final String TAG = "UseTicketsViewImpl";
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    protected static final String KEY_GROUP_PASSES = "GROUP_PASSES";
    protected static final String KEY_EVENT_NAME = "PASSES";
    /**
     * Fragment shown when the user picks "add photo" in either photo dialog; it is static and set
     * only through setPhotoFragment, so it is shared by every instance.
     */
    private static Fragment fragment;

    private static Timer timer;
    /**
     * The list and cart adapters are static so notifyDataSetChanged and the static cart methods
     * can reach them; each reset replaces them with new adapters built on a null list.
     */
    private static UseTicketsAdapter useTicketsAdapter;
    private static ActivateTicketsAdapter activateTicketsAdapter;
    private static ScaleInAnimationAdapter scaleInAnimationAdapter;

    private static LinearLayout activationCart;
    /**
     * Set to true after an activation, when the offline badge is shown and in onPause, and cleared
     * by loadPasses. On a connected callback showTopOfflineView(false) reloads only while it is
     * true, so after one resume a second connected callback does not load again.
     */
    private static boolean shouldLoadPasses = true;
    /**
     * Read from the arguments in onCreate or changed by setGroupPasses, then handed to
     * presenter.groupPasses on each logged-in resume.
     */
    private static boolean groupPasses = true;

    /**
     * Request code passed with the SignInActivity intent.
     */
    private static final int LOG_IN_USE_TICKETS = 166;

    private static final int DAYS_UNTIL_PROMPT = 1;
    private static final int LAUNCHES_UNTIL_PROMPT = 2;

    @BindView(R.id.mainUseTicketsView)
    LinearLayout mainUseTicketsView;
    @BindView(R.id.availableTicketsRecView)
    RecyclerView availableTicketsRecView;
    @BindView(R.id.activationCartRecView)
    RecyclerView activationCartRecView;
    @BindView(R.id.trip_direction)
    TextView tripDirection;
    @BindView(R.id.useTicketsOfflineView)
    LinearLayout useTicketsOfflineView;
    @BindView(R.id.useTicketsLoadingView)
    LinearLayout useTicketsLoadingView;
    @BindView(R.id.useTicketsLoginView)
    LinearLayout useTicketsLoginView;

    /**
     * Running total added to by each of the four setAll callbacks, and reset to 0 by
     * setTheBooleanValues before a reload. The no-tickets layout shows only while it is 0. For example, a cloud batch of 0 and
     * then a local batch of 3 gives 3, so the list is shown.
     */
    private int passesCount = 0;

    //Short toolbar title
    private String titleString;
    /**
     * Rebuilt in every onResume and registered with MasterActivity; onPause removes this same
     * reference, so the field must not be replaced between the two calls.
     */
    private OnConnectionChangedListener connectionCallback;
    /**
     * These three static flags are passed to the UseTicketsAdapter constructor, so a change takes
     * effect only on the next refreshAvailableTicketRecView.
     */
    private static boolean showingUseByDate = true; // default
    private static boolean showingUsesLeft = true; // default
    private static boolean showActivationRestriction = false;

    /**
     * Last non-null status seen by the connection callback; it stays null until that callback
     * first runs, and useTicketsLogin and both local-pass callbacks read its state.
     */
    private Connectivity currentNetStatus;

    /**
     * Holds the ButterKnife binding so the views can be unbound when the view is destroyed.
     */
    private Unbinder unbinder;

    public UseTicketsViewImpl() {
        // Required empty public constructor.
    }

    /**
     * @param eventName The eventName the user tapped on.
     * @return A UseTicketsViewImpl object.
     */
    public static UseTicketsViewImpl newInstance(@NonNull String eventName, boolean groupPasses) {
        UseTicketsViewImpl fragment = new UseTicketsViewImpl();
        // The arguments bundle is kept across fragment recreation by the framework, which is why
        // onCreate reads the event name and grouping flag from it rather than from fields.
        Bundle args = new Bundle();
        args.putString(KEY_EVENT_NAME, eventName);
        args.putBoolean(KEY_GROUP_PASSES, groupPasses);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Event name used as the filter for every presenter.loadPasses call and shown as the trip
     * direction; empty unless the arguments supply one.
     */
    private String eventNameToUse = "";
    /**
     * Each flag lets its source, cloud or local, be added to the adapter once per load cycle,
     * whether the wrapped or the unwrapped variant arrives; setTheBooleanValues clears both before
     * the next load.
     */
    private boolean alreadyAddedCloudPasses = false;
    private boolean alreadyAddedLocalPasses = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(TAG, "onCreate()");

        //The Fragment is initially created with an event name, which we store in this String.
        if (getArguments() != null) {
            eventNameToUse = getArguments().getString(KEY_EVENT_NAME);
            groupPasses = getArguments().getBoolean(KEY_GROUP_PASSES);
        }

        new ArrayList<WrappedPass>();
    }

    @Override
    public void showLoginView() {
        useTicketsLoginView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoginView() {
        useTicketsLoginView.setVisibility(View.GONE);
    }

    @OnClick(R.id.useTicketsLoginSignInBtn)
    public void useTicketsLogin() {
        // DISCONNECTED, UNKNOWN and SUSPENDED count as offline and show the no-connection dialog;
        // any other state, CONNECTING included, opens sign-in.
        if ((currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED)) ||
                (currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN)) ||
                (currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED))) {

            MasterActivity.showNoConnectionDialog();
        } else {
            Intent goToSignInIntent = new Intent(getContext(), SignInActivity.class);
            // When sign-in returns the fragment is resumed, so onResume checks isLoggedIn again
            // and hides the login view if the user is now signed in.
            startActivityForResult(goToSignInIntent, LOG_IN_USE_TICKETS);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart()");
    }

    /**
     * Instantiate a presenter instance
     *
     * @return The presenter for this view
     */
    @Override
    public UseTicketsPresenter createPresenter() {
        return new UseTicketsPresenterImpl();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View useTicketsView = inflater.inflate(R.layout.fragment_use_tickets_view_impl, container, false);
        return useTicketsView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before anything touches an @BindView field, and the Unbinder is kept
        // so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);

        Log.e(TAG, "onViewCreated: ");
        // Analytics are registered for every organization except the one named in this check.
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            this.presenter.registerAnalytics();
        }
        view.announceForAccessibility(getContext().getString(R.string.ut_frag_announce));

        titleString = getString(R.string.drawer_use_tickets);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);

        // The cart starts in whatever visibility the layout gives it; showActivationQue and
        // hideActivationQue animate it from there.
        activationCart = (LinearLayout) view.findViewById(R.id.activationCart);

    }

    /**
     * Setup the {@link OnConnectionChangedListener}
     */
    private void setupConnectionListening() {
        // A non-null status is stored, then split by state. Offline while logged in resets the
        // counters and goes to handleBadNetworkConnectivity; offline while logged out shows only
        // the login view. Any online state resets and hides the offline badge, which may trigger a
        // load.
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivityStatus) {
                if (connectivityStatus != null) {
                    currentNetStatus = connectivityStatus;

                    if ((connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED)) ||
                            (connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN)) ||
                            (connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED))) {
                        /*
                        If we don't have connectivity show the login-fragment on the
                        view when the user is not logged in.
                         */
                        if (TallatoSDK.isLoggedIn()) {
                            // The reset must happen before handleBadNetworkConnectivity, because
                            // that path loads passes and the setAll callbacks would otherwise skip
                            // adding them and keep adding to the old count.
                            setTheBooleanValues();
                            hideLoginView();
                            handleBadNetworkConnectivity();
                        } else {
                            showLoginView();
                        }

                    } else {
                        // Same reset as the offline path, so the load started by
                        // showTopOfflineView(false) begins from a count of 0 with both sources
                        // open.
                        setTheBooleanValues();
                        showTopOfflineView(false);
                    }
                } else {
                    Log.e(TAG, "onConnectionChanged connectivityStatus = null. " +
                            "Something is very wrong with the network connectivity.");
                    // A null status is handled like being offline, but currentNetStatus keeps its
                    // previous value.
                    handleBadNetworkConnectivity();
                }
            }
        };
    }

    /**
     * Clears the once-per-load guards and the running count; call it before any new load so
     * results are added and the no-tickets decision starts from 0.
     */
    private void setTheBooleanValues() {
        alreadyAddedCloudPasses = false;
        alreadyAddedLocalPasses = false;
        passesCount = 0;
    }

    private void handleBadNetworkConnectivity() {

        // Showing the badge also hides the loading view and reloads passes, so the offline list
        // can still fill from whatever the presenter returns.
        showTopOfflineView(true);

        /*
         If the activation cart is visible when we lose connectivity we
         need to hide it and clean the adapter.
        */
        if (activationCart.isShown()) {
            // The cart is animated away and then given a new empty adapter, so passes picked while
            // online are dropped.
            hideActivationQue();
            initActivationCartRecView();
        }

    }


    public void setTripDirectionVisibility(int visibility) {
        tripDirection.setVisibility(visibility);
    }

    /**
     * Gives the cart list a vertical layout and a new adapter built on a null list. A hardware
     * layer is used only while the layout animation runs and is turned off when it ends.
     */
    private void initActivationCartRecView() {
        LinearLayoutManager activationCartRecViewDrawerLayoutManager = new
                LinearLayoutManager(App.getContext());
        activationCartRecViewDrawerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //Always init adapter with new empty list in order to remove the old passes.
        activateTicketsAdapter = new ActivateTicketsAdapter(null, false, false);
        activationCartRecView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        activationCartRecView.setLayoutAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                activationCartRecView.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        activationCartRecView.setLayoutManager(activationCartRecViewDrawerLayoutManager);
        activationCartRecView.setAdapter(activateTicketsAdapter);

    }

    /**
     * Sets only the layout manager and the animation layer handling; the adapter comes from
     * refreshAvailableTicketRecView, which onResume calls first.
     */
    private void initAvailableTicketsRecyclerView() {
        LinearLayoutManager useTicketsRecViewDrawerLayoutManager = new
                LinearLayoutManager(App.getContext());
        useTicketsRecViewDrawerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        availableTicketsRecView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        availableTicketsRecView.setLayoutAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                availableTicketsRecView.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        availableTicketsRecView.setLayoutManager(useTicketsRecViewDrawerLayoutManager);
    }


    /**
     * The RecyclerView sees only the outermost wrapper: a ScaleIn adapter around a SlideInBottom
     * adapter around the list adapter. That is why notifyDataSetChanged notifies
     * scaleInAnimationAdapter.
     */
    private void refreshAvailableTicketRecView() {
        //Always init adapters with a new empty list in order to remove the old passes.
        useTicketsAdapter = new UseTicketsAdapter(null, showingUseByDate, showingUsesLeft, showActivationRestriction);
        SlideInBottomAnimationAdapter slideInBottomAnimationAdapter = new SlideInBottomAnimationAdapter(useTicketsAdapter);
        scaleInAnimationAdapter = new ScaleInAnimationAdapter(slideInBottomAnimationAdapter);
        availableTicketsRecView.setAdapter(scaleInAnimationAdapter);
    }

    /**
     * Returns the shared static photo fragment, or null if setPhotoFragment was never called.
     */
    private Fragment getPhotoFragment() {
        return fragment;
    }

    public static void setPhotoFragment(Fragment fragment) {
        UseTicketsViewImpl.fragment = fragment;
    }

    /**
     * Called when the user taps the activation button.
     * Hands the passes chosen in the activation cart to the presenter for activation.
     */
    @OnClick(R.id.activateTicketsButton)
    public void activateTickets() {
        // Hands over the passes chosen in the cart adapter, and marks that passes should be loaded
        // again on the next online transition.
        presenter.activatePasses(activateTicketsAdapter.getPassesToActivate());
        shouldLoadPasses = true;
    }


    /**
     * Hands the given {@link Pass} list to the V3 screen and opens it.
     */
    @Override
    public void buildV3Screen(ArrayList<Pass> mPassesToActivate) {
        // Records USE_TICKETS as the origin of the request before opening the V3 screen, so that
        // screen is given both the passes and where it was opened from.
        MasterActivity.v3Screen.setPasses(mPassesToActivate);
        V3ActivityContainer.setRequestComingFrom(App.USE_TICKETS);
        App.goTov3Screen();
    }

    /**
     * Reloads the passes and resets the activation cart.
     */
    @OnClick(R.id.refreshOfflineView)
    public void refreshOfflineView() {
        // Resetting first lets the callbacks for this manual reload add their passes and rebuild
        // the count.
        setTheBooleanValues();
        presenter.loadPasses(eventNameToUse);
        hideActivationCartView();
    }

    @OnClick(R.id.whyOfflineTextView)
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
                })
                .show();
    }


    /**
     * The order matters: the counters are reset, then the connectivity callback is set up, fresh
     * adapters are built and the logged-in state is checked, with the photo checks last.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTheBooleanValues();
        NavigationDrawerMasterActivity.navigationView.setCheckedItem(R.id.nav_use_tickets);


        Log.e(TAG, "onResume: onresume called");

        // When a PIN is set, the presenter shows its PIN dialog on every resume.
        if (AppConstants.isPinSet()) {
            presenter.showPinDialog(getContext());
        }

        //Show the event name as the trip direction.
        tripDirection.setText(eventNameToUse);

        //Short name Toolbar effect.
        MasterActivity.toolbar.setTitle(titleString);

        // A new listener is built and registered each resume, and onPause removes the matching
        // reference.
        setupConnectionListening();
        MasterActivity.addCallback(connectionCallback);

        presenter.getUserPhotoCall();

        //Start with fresh, empty adapters.
        refreshAvailableTicketRecView();

        // When logged in, both lists are set up, the grouping mode is sent to the presenter and
        // the cart is emptied. When logged out, only the login view is shown. The connectivity
        // callback still runs for both.
        if (TallatoSDK.isLoggedIn()) {

            hideLoginView();

            initAvailableTicketsRecyclerView();

            initActivationCartRecView();

            presenter.groupPasses(groupPasses);

            hideActivationCartView();

        } else {
            /*
            The user is not logged in so we show the login-fragment on the view.
             */
            showLoginView();
        }

        // Runs in both branches, so the cart list view must already be bound by onViewCreated.
        hideActivationCartView();

        presenter.getUserPhotoCall();

        // A photo with status REJECTED, matched without regard to case so "rejected" counts too,
        // shows the rejected dialog. Other statuses show nothing. A null photo shows the upload
        // prompt.
        if (TallatoSDK.SDKUtility.getUserPhoto() != null) {
            if (TallatoSDK.SDKUtility.getUserPhoto().getStatus().equalsIgnoreCase("REJECTED")) {
                showPhotoRejectedDialog();
            }
        } else {
            if (!isUserPhotoUploaded()) {
                showDialog();
            }
        }

    }

    /**
     * Not cancelable, so the user must choose. Add photo pushes the stored photo fragment into the
     * container on the back stack, and Skip dismisses the dialog.
     */
    private void showPhotoRejectedDialog() {
        //Show the dialog
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.photo_rejected)
                .content(R.string.photo_doesnt_meet_requirements)
                .cancelable(false)
                .positiveText(R.string.add_photo)
                .negativeText(R.string.skip)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        MasterActivity.switchFragmentsWithBackStack(R.id.container, getPhotoFragment(), true);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Counts as uploaded whenever the SDK holds any user photo object, whatever its status.
     */
    private boolean isUserPhotoUploaded() {
        return TallatoSDK.SDKUtility.getUserPhoto() != null;
    }

    /**
     * Same choices as the rejected dialog, but this prompt can be dismissed by tapping outside it.
     */
    private void showDialog() {
        //Show the dialog
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.dialog_upload_photo)
                .content(R.string.dialog_upload_photo_body)
                .positiveText(R.string.add_photo)
                .negativeText(R.string.skip)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        MasterActivity.switchFragmentsWithBackStack(R.id.container, getPhotoFragment(), true);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Clearing the flag stops the next connected callback from loading the same passes a second
     * time.
     */
    private void loadPasses() {
        presenter.loadPasses(eventNameToUse);
        shouldLoadPasses = false;
    }

    /**
     * Shows or hides the offline badge view.
     */
    @Override
    public void showTopOfflineView(boolean showView) {

        Log.d(TAG, "showTopOfflineView() called with showView = [" + showView + "]");

        // True hides loading, shows the badge and always reloads, then sets shouldLoadPasses so
        // regaining the connection loads again. False hides the badge, empties a visible cart and
        // loads only if the flag is still set.
        if (showView) {
            hideLoading();
            useTicketsOfflineView.setVisibility(View.VISIBLE);

            presenter.loadPasses(eventNameToUse);
            shouldLoadPasses = true;
        } else {
            useTicketsOfflineView.setVisibility(View.GONE);

            // isShown is true only when the cart and all its ancestors are visible.
            if (activationCart.isShown()) {
                //This method will hide the activation cart and will empty the recycle view.
                hideActivationCartView();
            }
            if (shouldLoadPasses) {
                loadPasses();
            }
        }
    }

    /**
     * Hide the activation cart view and set an empty adapter on the activation cart rec view
     */
    private void hideActivationCartView() {
        //Always init adapter with new empty list in order to remove the old passes.
        activateTicketsAdapter = new ActivateTicketsAdapter(null, false, false);
        // Unlike hideActivationQue this hides the cart at once with no animation, and it runs
        // whether or not the cart was visible.
        activationCartRecView.setAdapter(activateTicketsAdapter);
        activationCart.setVisibility(View.GONE);
    }

    @Override
    public void showTopOfflineView() {
        // This overload shows the badge without reloading passes or changing shouldLoadPasses.
        hideLoading();
        useTicketsOfflineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeOfflineViewColor(String colorHex) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse; a null colour or unbound view is
        // ignored.
        if (colorHex != null && useTicketsOfflineView != null) {
            useTicketsOfflineView.setBackgroundColor(Color.parseColor(colorHex));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels the presenter's pending work and removes the listener added in onResume; setting
        // the flag makes the next connected callback reload.
        presenter.cancel();
        MasterActivity.removeCallback(connectionCallback);
        shouldLoadPasses = true;
    }

    @Override
    public void clearAdapter() {
        // Does nothing before the first adapter is built; otherwise it empties the list and
        // notifies both the cart adapter and the list wrapper.
        if (useTicketsAdapter != null) {
            useTicketsAdapter.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        Log.i(TAG, "showLoading");
        useTicketsLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        Log.i(TAG, "hideLoading");
        useTicketsLoadingView.setVisibility(View.GONE);
    }

    /**
     * Static so it can be called without a fragment reference; it works only after onViewCreated
     * has assigned activationCart. It animates only when the cart is hidden, so repeated calls do
     * not restart the animation.
     */
    public static void showActivationQue() {
        if (!activationCart.isShown()) {
            activationCart.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            Animation uptoDown = AnimationUtils.loadAnimation(App.getContext(), R.anim.down_up);
            uptoDown.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activationCart.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            activationCart.startAnimation(uptoDown);
            activationCart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverse of showActivationQue: it runs only while the cart is shown, plays the up_down
     * animation and sets GONE right after starting it.
     */
    private static void hideActivationQue() {
        if (activationCart.isShown()) {
            activationCart.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            Animation uptoDown = AnimationUtils.loadAnimation(App.getContext(), R.anim.up_down);
            uptoDown.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activationCart.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            activationCart.startAnimation(uptoDown);
            activationCart.setVisibility(View.GONE);
        }
    }

    /**
     * Both adapters must have been created first, which onResume and the reset paths do before any
     * pass callback arrives.
     */
    private static void notifyDataSetChanged() {
        activateTicketsAdapter.notifyDataSetChanged();
        //IMPORTANT: We have to use the scaleInAnimationAdapter adapter.
        scaleInAnimationAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAllWrappedCloudPasses(ArrayList<ArrayList<WrappedPass>> wrappedPasses) {

        // Adds the number of outer lists, which is the group count rather than the pass count: two
        // groups of five add 2. The layout is switched at once from the running total, so a later
        // local batch can still turn the list back on.
        passesCount = passesCount + wrappedPasses.size();
        Log.e(TAG, "setAllWrappedCloudPasses: passcount : " + wrappedPasses.size());
        if (passesCount == 0) {
            Log.e(TAG, "setAllWrappedCloudPasses: visible");
            useTicketsNoTicketsLL.setVisibility(View.VISIBLE);
            mainUseTicketsView.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "setAllWrappedCloudPasses: gone");
            useTicketsNoTicketsLL.setVisibility(View.GONE);
            mainUseTicketsView.setVisibility(View.VISIBLE);
        }
        if (!alreadyAddedCloudPasses) {
            useTicketsAdapter.addCloudWrappedPasses(wrappedPasses);
            alreadyAddedCloudPasses = true;
        }
        notifyDataSetChanged();
        hideLoading();

    }


    @Override
    public void setAllWrappedLocalPasses(ArrayList<ArrayList<WrappedPass>> wrappedPasses) {
        passesCount = passesCount + wrappedPasses.size();
        Log.e(TAG, "setAllWrappedLocalPasses: passcount : " + wrappedPasses.size());
        if (!alreadyAddedLocalPasses) {
            useTicketsAdapter.addLocalWrappedPasses(wrappedPasses);
            alreadyAddedLocalPasses = true;
        }
        notifyDataSetChanged();

        /*When offline, show either the no tickets layout or the offline badge,
         hiding the loading view.*/
        if ((currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED)) ||
                (currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN)) ||
                (currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED))) {
            //Check whether we have some passes to display, if yes - don't break the layout.
            if (passesCount == 0) {
                Log.e(TAG, "setAllWrappedLocalPasses: visible");
                useTicketsNoTicketsLL.setVisibility(View.VISIBLE);
                mainUseTicketsView.setVisibility(View.GONE);
            } else {
                if (useTicketsLoadingView.isShown()) {
                    Log.e(TAG, "setAllWrappedLocalPasses: is here");
                    useTicketsLoadingView.setVisibility(View.GONE);
                }
                useTicketsOfflineView.setVisibility(View.VISIBLE);
            }
        }
        // Online, with a total of 0, this method leaves the layout as it was, so the no-tickets
        // view comes from the cloud callback.
        if (passesCount > 0) {
            useTicketsNoTicketsLL.setVisibility(View.GONE);
            mainUseTicketsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAllUnwrappedLocalPasses(ArrayList<Pass> passes) {
        // Counts individual passes, unlike the wrapped variants, which count groups. The same
        // offline rules as setAllWrappedLocalPasses then choose between the no-tickets layout and
        // the badge.
        passesCount = passesCount + passes.size();
        Log.e(TAG, "setAllUnwrappedLocalPasses: passcount : " + passes.size());
        if (currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) ||
                currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) ||
                currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {

            if (passesCount == 0) {
                Log.e(TAG, "setAllUnwrappedLocalPasses: no tickets layout visible now");
                useTicketsNoTicketsLL.setVisibility(View.VISIBLE);
                mainUseTicketsView.setVisibility(View.GONE);
            } else {
                Log.e(TAG, "setAllUnwrappedLocalPasses: loading view gone");
                if (useTicketsLoadingView.isShown()) {
                    useTicketsLoadingView.setVisibility(View.GONE);
                }
                useTicketsOfflineView.setVisibility(View.VISIBLE);
            }

        }
        // Shares alreadyAddedLocalPasses with the wrapped local callback, so whichever local
        // variant arrives first in a load cycle is the only one added.
        if (!alreadyAddedLocalPasses) {
            useTicketsAdapter.addLocalUnWrappedPasses(passes);
            alreadyAddedLocalPasses = true;
        }

        notifyDataSetChanged();
        if (passesCount > 0) {
            useTicketsNoTicketsLL.setVisibility(View.GONE);
            mainUseTicketsView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void loadPassesOnExpiration() {
    }

    @Override
    public void setAllUnWrappedCloudPasses(ArrayList<Pass> passes) {
        // Like setAllWrappedCloudPasses, but counting passes and not groups, and sharing the same
        // cloud guard.
        passesCount = passesCount + passes.size();
        Log.e(TAG, "setAllUnWrappedCloudPasses: passcount : " + passes.size());
        if (passesCount == 0) {
            Log.e(TAG, "setAllUnWrappedCloudPasses: no tickets layout visible now");
            useTicketsNoTicketsLL.setVisibility(View.VISIBLE);
            mainUseTicketsView.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "setAllUnWrappedCloudPasses: no tickets layout gone now");
            useTicketsNoTicketsLL.setVisibility(View.GONE);
            mainUseTicketsView.setVisibility(View.VISIBLE);
        }

        if (!alreadyAddedCloudPasses) {
            useTicketsAdapter.addCloudUnWrappedPasses(passes);
            alreadyAddedCloudPasses = true;
        }

        // The list adapter is set directly, so the slide and scale wrappers leave the RecyclerView
        // until refreshAvailableTicketRecView runs again.
        availableTicketsRecView.setAdapter(useTicketsAdapter);
        notifyDataSetChanged();
        hideLoading();
    }

    @OnClick(R.id.buyTicketsBtn)
    public void buyTicketsBtn() {
        // Opens the buy screen in the container and adds it to the back stack, so Back returns
        // here.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new BuyTicketsViewImpl(), true);
    }

    /**
     * Static display accessors shared by all instances; a new value reaches the list only when the
     * adapter is next rebuilt.
     */
    public static boolean isShowingUseByDate() {
        return showingUseByDate;
    }

    public static void setShowingUseByDate(boolean showingUseByDate) {
        UseTicketsViewImpl.showingUseByDate = showingUseByDate;
    }

    /**
     * Takes effect on the next logged-in onResume, when it is passed to presenter.groupPasses.
     */
    public static void setGroupPasses(boolean groupPasses) {
        UseTicketsViewImpl.groupPasses = groupPasses;
    }

    public static boolean isShowingUsesLeft() {
        return showingUsesLeft;
    }

    public static void setShowingUsesLeft(boolean showingUsesLeft) {
        UseTicketsViewImpl.showingUsesLeft = showingUsesLeft;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields must not be used; the static activationCart is
        // not cleared here. The presenter is detached with false for Mosby's retain-instance
        // argument.
        unbinder.unbind();
        this.presenter.detachView(false);
    }

    /**
     * Bound with the other views in onViewCreated and switched by the setAll callbacks whenever
     * the running pass count is 0.
     */
    @BindView(R.id.useTicketsNoTicketsLL)
    LinearLayout useTicketsNoTicketsLL;
}
