/*
 * Shared base for the app's activities. onCreate injects dependencies, records itself as the
 * current instance and pushes subclass-supplied settings into App and AppConstants. While resumed,
 * it subscribes to network connectivity and passes each change to the registered listeners;
 * onPause ends that subscription. The static helpers route fragment transactions, dialogs and the
 * notification badge through the stored instance, so an instance must have been created before any
 * of them is called. Pass and user-info request results arrive through the listener methods, and
 * pass results are only logged.
 */
package co.tallato;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.GetNotifications;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.GetUserInfoRequest;
import co.tallato.sdk.Notification;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.User;
import co.tallato.sdk.V3_ViewImpl;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Base activity of the app's screens. The static members act on the most recently created
 * instance: fragment switching in the container, the connection callbacks of the screens, the
 * notification badge and the shared ticket display builder (v3Screen).
 */
public abstract class MasterActivity extends AppCompatActivity
        implements GetPassesRequest.GetPassesRequestListener, GetUserInfoRequest.GetUserInfoRequestListener {

    private static final String TAG = MasterActivity.class.getSimpleName();

    /**
     * Not assigned in this class; WebViewFragment and the maps screen set their titles on it in
     * onResume, so a subclass must assign it before such a fragment resumes.
     */
    public static Toolbar toolbar;
    public static V3_ViewImpl.Builder v3Screen;
    /**
     * Unread count behind the badge; zero hides the badge.
     */
    public static int notificationsCount;
    public static boolean isNotificationCreatedFromHomeScreen;

    /**
     * Reassigned in onCreate and onResume, so it holds the latest created or resumed instance. The
     * static helpers dereference it and throw NullPointerException while it is still null.
     */
    private static MasterActivity masterActivity;
    private static boolean isOnOneOfTheMainScreens;
    /**
     * The last connectivity seen; a callback added later is told of it at once.
     */
    private static Connectivity currentConnectivity;
    /**
     * Static, so listeners stay registered across activities until removeCallback. A listener
     * added twice is called twice, and one remove drops only one copy.
     */
    private static final ArrayList<OnConnectionChangedListener> connectionCallbacks = new ArrayList<>();

    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    BmNetwork bmNetwork;

    protected TextView notificationItemCountTv;
    /**
     * Replaced on each resume and unsubscribed on each pause, so at most one subscription per
     * activity is live at a time.
     */
    private Subscription connectivitySubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields, which getNotifications needs for bmNetwork.
        App.inject(this);
        // Recorded here and again in onResume, so returning to an earlier activity points the
        // statics back at it.
        masterActivity = this;

        // The app-wide settings are read from App and AppConstants; the subclass supplies them.
        App.setSimpleDateFormat(getDateFormat());
        App.setUsesOriginAndDestination(getUsesOriginAndDestination());
        App.setUsesNativeNotification(usesNativeNotification());
        AppConstants.setCurrency(getAppCurrency());
        AppConstants.setCurrencySymbol(getAppCurrencySymbol());
    }

    @Override
    protected void onResume() {
        super.onResume();
        masterActivity = this;
        connectivitySubscription = new ReactiveNetwork().observeNetworkConnectivity(getApplicationContext())
                .subscribe(new Action1<Connectivity>() {
                    @Override
                    public void call(Connectivity connectivity) {
                        Log.d(TAG, "connection changed: " + connectivity);
                        currentConnectivity = connectivity;
                        // Iterates over a copy, so a listener may add or remove itself while being
                        // called without a ConcurrentModificationException.
                        for (OnConnectionChangedListener callback : new ArrayList<>(connectionCallbacks)) {
                            callback.onConnectionChanged(connectivity);
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No changes reach the listeners while paused; the next onResume subscribes again.
        connectivitySubscription.unsubscribe();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The home screen shows its loading view until the passes are in (see
        // NavigationDrawerMasterActivity).
        if (TallatoSDK.isLoggedIn() && fragment instanceof HomeViewImpl) {
            // Runs on every attach of a home fragment while logged in, including re-attaches after
            // recreation. The listener is this activity.
            new GetPassesRequest(this, this, null).execute();
        }
    }

    /**
     * Replays the last known state at once, so a screen that registers late still learns it.
     * Before the first change arrives, nothing is replayed.
     */
    public static void addCallback(OnConnectionChangedListener callback) {
        connectionCallbacks.add(callback);
        if (currentConnectivity != null) {
            callback.onConnectionChanged(currentConnectivity);
        }
    }

    public static void removeCallback(OnConnectionChangedListener callback) {
        connectionCallbacks.remove(callback);
    }

    /**
     * Records the transaction under the fragment's simple class name, so Back brings the replaced
     * fragment back.
     */
    public static void switchFragmentsWithBackStack(int containerId, Fragment fragment, boolean allowStateLoss) {
        FragmentTransaction transaction = masterActivity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(fragment.getClass().getSimpleName());
        commit(transaction, allowStateLoss);
    }

    /**
     * Clears the back stack first, so Back leaves the app instead of returning to an earlier
     * screen.
     */
    public static void switchFragmentsWithoutBackStack(int containerId, Fragment fragment, boolean allowStateLoss) {
        FragmentManager fragmentManager = masterActivity.getSupportFragmentManager();
        // Passing a null name with POP_BACK_STACK_INCLUSIVE pops every entry. The pop is queued,
        // but it runs before the replace committed next because queued operations run in order.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        commit(fragmentManager.beginTransaction().replace(containerId, fragment), allowStateLoss);
    }

    /**
     * commit throws IllegalStateException once the activity has saved its state.
     * commitAllowingStateLoss does not throw, but the change can be lost if the activity is later
     * restored.
     */
    private static void commit(FragmentTransaction transaction, boolean allowStateLoss) {
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    public static void setIsOnOneOfTheMainScreens(boolean onOneOfTheMainScreens) {
        isOnOneOfTheMainScreens = onOneOfTheMainScreens;
    }

    public static void isNotificationCreatedFromHomeScreen(boolean createdFromHomeScreen) {
        isNotificationCreatedFromHomeScreen = createdFromHomeScreen;
    }

    /**
     * The dialog's context is the stored instance, so it appears over the most recent activity.
     * Its single OK button only dismisses it.
     */
    public static void showNoConnectionDialog() {
        new MaterialDialog.Builder(masterActivity)
                .title(R.string.con_error_title)
                .content(R.string.con_error_body)
                .positiveText(R.string.dialog_ok)
                .show();
    }

    /**
     * The list holds the unread notifications; their number goes on the badge.
     */
    public static void updateNotificationCount(ArrayList<Notification> notifications) {
        // The count is kept in a static field, so it outlives the instance; the refresh then draws
        // it on the stored activity's badge.
        notificationsCount = notifications.size();
        masterActivity.updateNotificationCount();
    }

    protected void updateNotificationCount() {
        // A subclass that has no badge view leaves this field null, and the count is then only
        // stored.
        if (notificationItemCountTv == null) {
            return;
        }
        // For example, three unread notifications show the badge with the text 3.
        if (notificationsCount == 0) {
            notificationItemCountTv.setVisibility(View.GONE);
        } else {
            notificationItemCountTv.setVisibility(View.VISIBLE);
            notificationItemCountTv.setText(String.valueOf(notificationsCount));
        }
    }

    /**
     * Fetches the unread notifications again and updates the badge.
     */
    public void getNotifications() {
        // Asks for unread notifications only. On error the failure is logged and the badge keeps
        // its previous count.
        bmNetwork.getNotifications(GetNotifications.UNREAD, this, new GetNotifications.GetNotificationsListener() {
            @Override
            public void onNext(ArrayList<Notification> notifications) {
                updateNotificationCount(notifications);
            }

            @Override
            public void onError(BMErrors bmErrors, Throwable e) {
                Log.e(TAG, "getNotifications: ", e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onGetPassesRequestSuccess(Passes passes) {
        Log.d(TAG, "onGetPassesRequestSuccess: " + passes);
    }

    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> passes) {
        Log.d(TAG, "onGetPassesRequestLocalPasses: " + passes);
    }

    @Override
    public void onGetPassesRequestError(BMErrors errors) {
        Log.e(TAG, "onGetPassesRequestError: " + errors);
    }

    @Override
    public void onGetUserInfoRequestSuccess(User user) {
        // Stored for screens that read the user's name and email from AppConstants.
        AppConstants.setCurrentUserName(user.getFullName());
        AppConstants.setCurrentUserEmail(user.getEmail());
    }

    @Override
    public void onGetUserInfoRequestError(BMErrors errors) {
        Log.e(TAG, "onGetUserInfoRequestError: " + errors);
    }

    /**
     * These hooks are read only in onCreate, so a value that changes later takes effect at the
     * next onCreate.
     */
    public abstract SimpleDateFormat getDateFormat();

    public abstract boolean usesNativeNotification();

    public abstract boolean getUsesOriginAndDestination();

    public abstract String getAppCurrency();

    protected abstract String getAppCurrencySymbol();
}
