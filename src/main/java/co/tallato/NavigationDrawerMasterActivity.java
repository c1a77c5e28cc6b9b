/*
 * Builds the shared screen frame for subclass activities: a toolbar, a navigation drawer whose
 * header logo and colour come from the two abstract getters, and a notification badge in the
 * options menu. onCreate sets up the toolbar first because setUpNavigationDrawer hands it to the
 * drawer toggle. The drawer, its sign-in and sign-out items, the navigation view and the centre
 * toolbar image are kept in static fields, so static helpers can change menu visibility and the
 * centre logo from elsewhere; onDestroy releases them. Network state comes from a listener that is
 * registered only while the activity is resumed. The home fragment's loading state is switched on
 * when a fragment attaches and off when a passes request finishes.
 */
package co.tallato;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.notifications.NotificationsViewImpl;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Passes;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

public abstract class NavigationDrawerMasterActivity extends MasterActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    private final static String TAG = NavigationDrawerMasterActivity.class.getSimpleName();
    /**
     * Static so the static helpers below can reach the current activity's drawer views; set in
     * setUpNavigationDrawer and cleared in onDestroy.
     */
    public static DrawerLayout drawer;
    public static MenuItem signOutItem;
    public static MenuItem signInItem;
    public static NavigationView navigationView;

    /**
     * Shown or hidden by the static centre-image helpers; like the fields above, it is shared by
     * every instance.
     */
    private static ImageView toolbarCenterImg;
    /**
     * Latest connectivity reported by connectionCallback; read when sign-in is chosen to decide
     * between opening the sign-in screen and showing the no-connection dialog.
     */
    private Connectivity currentNetStatus;
    private OnConnectionChangedListener connectionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer_master);
        toolbarCenterImg = (ImageView) findViewById(R.id.toolbarCenterImg);
        // The toolbar must exist before setUpNavigationDrawer, which passes it to the drawer
        // toggle.
        setupToolbar();
        setUpNavigationDrawer();

        // Only creates the listener; it is registered in onResume.
        setupConnectionListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so connection updates reach currentNetStatus
        // only between those two calls.
        addCallback(connectionCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MasterActivity.removeCallback(connectionCallback);
    }

    @Override
    protected void onDestroy() {
        // The static references are cleared only while they still point at this activity's drawer,
        // so views stored by another instance that has since run setUpNavigationDrawer are left in
        // place.
        if (drawer == findViewById(R.id.drawer_layout)) {
            drawer = null;
            signOutItem = null;
            signInItem = null;
            navigationView = null;
            toolbarCenterImg = null;
        }
        super.onDestroy();
    }

    private void setupToolbar() {
        // Stores into the inherited toolbar field that the static centre-image helpers also use.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
    }

    /**
     * Clears the toolbar title and shows the drawable in its place; resources come from
     * App.getActivity() rather than an instance, so static callers can use it.
     */
    public static void showCenterImage(@DrawableRes int drawableId) {
        toolbar.setTitle(null);
        toolbarCenterImg.setImageDrawable(App.getActivity().getResources().getDrawable(drawableId));
        toolbarCenterImg.setVisibility(View.VISIBLE);
    }

    /**
     * Same as showCenterImage, but the drawable is wrapped with DrawableCompat so setTint can
     * apply the colour resource; for example, R.color.white turns the logo white.
     */
    public static void setTintColorToCenterImage(@DrawableRes int drawableId, @ColorRes int colorId) {
        toolbar.setTitle(null);
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(App.getActivity(), drawableId));
        DrawableCompat.setTint(drawable, App.getActivity().getResources().getColor(colorId));
        toolbarCenterImg.setImageDrawable(drawable);
        toolbarCenterImg.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the image; the title cleared by the two methods above is not restored here.
     */
    public static void hideCenterImage() {
        toolbarCenterImg.setVisibility(View.GONE);
    }

    public void setUpNavigationDrawer() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Hides the toolbar once the drawer is at least 90% open: an offset of 0.95 makes
                // it invisible, while 0.5 keeps it visible. INVISIBLE keeps its layout space.
                if (slideOffset < 0.9) {
                    toolbar.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setVisibility(View.INVISIBLE);
                }
            }

            /**
             * Called when a drawer has settled in a completely open state.
             * The drawer is interactive at this point.
             *
             * @param drawerView The drawer view that was opened.
             */
            @Override
            public void onDrawerOpened(final View drawerView) {
                super.onDrawerOpened(drawerView);


                // The spoken count is the menu size minus one, placed between the two string
                // resources.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // announces the number of menu items after a 350 ms delay
                        drawerView.announceForAccessibility(getString(R.string.with) + (navigationView.getMenu().size() - 1) + getString(R.string.items));
                    }
                }, 350);


            }

        };
        // setDrawerListener replaces any earlier listener with the toggle; syncState then matches
        // the toggle icon to the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The header is inflated at runtime and styled with the image resource and colour int
        // supplied by the subclass.
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_navigation_drawer_master);
        ((ImageView) headerView.findViewById(R.id.navDrawerTopLogo)).setImageResource(getNavigationDrawerTopImage());
        ((LinearLayout) headerView.findViewById(R.id.navHeaderLayout)).setBackgroundColor(getNavigationDrawerBackgroundColor());

        // Cached in static fields so setTheMenuItemsAsPerTheCurrentState, refreshNavItem and the
        // result handlers can change their visibility later.
        signOutItem = navigationView.getMenu().findItem(R.id.nav_sign_out);
        signInItem = navigationView.getMenu().findItem(R.id.nav_sign_in);

        // Runs after the lookups above; before them, the null checks would skip both items.
        setTheMenuItemsAsPerTheCurrentState();

        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Shows exactly one of sign-in and sign-out, based on TallatoSDK.isLoggedIn(). The null checks
     * let it run when no drawer is set up, for example after onDestroy has cleared the fields.
     */
    public static void setTheMenuItemsAsPerTheCurrentState() {
        if (TallatoSDK.isLoggedIn()) {
            if (signOutItem != null) {
                signOutItem.setVisible(true);
            }
            if (signInItem != null) {
                signInItem.setVisible(false);
            }
        } else {
            if (signInItem != null) {
                signInItem.setVisible(true);
            }
            if (signOutItem != null) {
                signOutItem.setVisible(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Any of the three request codes with RESULT_OK counts as a completed login; login()
        // itself uses 16. Other codes, or a cancelled result, leave the menu unchanged.
        if ((requestCode == 16 || requestCode == 165 || requestCode == 166)
                && resultCode == Activity.RESULT_OK) {
            loginSuccessfulEvent();
            if (signOutItem != null) {
                signOutItem.setVisible(true);
            }
            if (signInItem != null) {
                signInItem.setVisible(false);
            }
            MasterActivity.isNotificationCreatedFromHomeScreen(false);
        }
    }

    private void loginSuccessfulEvent() {
        // The Answers login event is skipped for one specific organization name; every other
        // organization logs a successful login.
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod("login")
                    .putSuccess(true));
        }
    }

    protected void logOut() {
        // After logout the menu items are switched directly rather than by re-reading the login
        // state, and notifications are then reloaded.
        TallatoSDK.logout(this);
        if (signInItem != null) {
            signInItem.setVisible(true);
        }
        if (signOutItem != null) {
            signOutItem.setVisible(false);
        }
        MasterActivity.isNotificationCreatedFromHomeScreen(false);
        getNotifications();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is closed does the default back
        // handling run.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The badge is built only when native notifications are on; otherwise the inflated item
        // keeps its plain menu look. A count of 0 hides the badge, and any other count is shown as
        // text, so 3 shows "3".
        if (App.isUsesNativeNotification()) {
            MenuItem menuItem = menu.findItem(R.id.action_notification);
            menuItem.setActionView(R.layout.notification_badge_layout);
            notificationItemCountTv = (TextView) menuItem.getActionView().findViewById(R.id.notificationItemCountTv);
            if (notificationsCount == 0) {
                notificationItemCountTv.setVisibility(View.GONE);
            } else {
                notificationItemCountTv.setVisibility(View.VISIBLE);
                notificationItemCountTv.setText(String.valueOf(notificationsCount));
            }
            menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the badge pushes the notifications fragment into R.id.container with
                    // back-stack support.
                    MasterActivity.switchFragmentsWithBackStack(R.id.container, new NotificationsViewImpl(), true);
                }
            });
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The organization value is a local constant; with it, choosing home shows the plain
        // actionbar logo and choosing any other item hides the centre image.
        final String organization = "One Ticket";

        if (id == R.id.nav_home) {
            if (organization.equals("York")) {
                setTintColorToCenterImage(R.drawable.actionbar_logo, R.color.white);
            } else if (organization.equals("Union Pearson Express") || organization.equals("One Ticket") || organization.equals("Hart"))
                showCenterImage(R.drawable.actionbar_logo);
        } else {
            if (organization.equals("York") || organization.equals("Union Pearson Express") || organization.equals("One Ticket") || organization.equals("Hart"))
                hideCenterImage();
        }


        if (id == R.id.nav_sign_in) {
            // Sign-in opens only when the state is none of DISCONNECTED, UNKNOWN or SUSPENDED, so
            // CONNECTING, CONNECTED and DISCONNECTING all proceed.
            if (!currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED) && !currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN) && !currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED))
                login();
            else
                MasterActivity.showNoConnectionDialog();
        } else if (id == R.id.nav_sign_out) {
            logOut();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after every item, including items with no action here; returning true
        // marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    protected void login() {
        Intent intent = new Intent(this, SignInActivity.class);
        // onActivityResult matches request code 16 to handle a successful sign-in.
        startActivityForResult(intent, 16);
    }

    @Override
    public void onGetPassesRequestError(BMErrors error) {
        super.onGetPassesRequestError(error);
        // Error and success both end the home screen's loading state.
        disableLoadingInHomeScreen();
    }

    private void setupConnectionListening() {
        // The listener only records the latest status; nothing reacts to the change at that
        // moment.
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity netStatus) {
                currentNetStatus = netStatus;
            }
        };
    }

    /**
     * Note: we are overriding this method from {@link MasterActivity} in order to finish the
     * loading in the home screen {@link HomeViewImpl}.
     * <p>
     *
     * @param passes, the actual list of passes.
     */
    @Override
    public void onGetPassesRequestSuccess(Passes passes) {
        super.onGetPassesRequestSuccess(passes);
        disableLoadingInHomeScreen();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Any fragment attach turns loading on, but only takes effect if the home fragment is the
        // one currently in R.id.container.
        enableLoadingInHomeScreen();
    }

    @CallSuper
    protected void disableLoadingInHomeScreen() {
        // Acts only when the container holds HomeViewImpl; other fragments or an empty container
        // are ignored. Processing is stopped before the content is refreshed.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (currentFragment != null && currentFragment instanceof HomeViewImpl) {
            ((HomeViewImpl) currentFragment).disableActiveTicketsProcessing();
            ((HomeViewImpl) currentFragment).refreshContent();
        }
    }

    @CallSuper
    protected void enableLoadingInHomeScreen() {
        // Logged-out users never get the loading state.
        if (!TallatoSDK.isLoggedIn()) {
            return;
        }
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (currentFragment != null && currentFragment instanceof HomeViewImpl) {
            ((HomeViewImpl) currentFragment).enableActiveTicketsProcessing();
        }
    }

    /**
     * Unlike setTheMenuItemsAsPerTheCurrentState, this always forces the logged-out layout without
     * asking the SDK.
     */
    public static void refreshNavItem() {
        if (signInItem != null) {
            signInItem.setVisible(true);
        }
        if (signOutItem != null) {
            signOutItem.setVisible(false);
        }
    }

    /**
     * Supplies the drawer header's logo resource; read once, in setUpNavigationDrawer.
     */
    @DrawableRes
    public abstract int getNavigationDrawerTopImage();

    /**
     * Must return a resolved colour int, not a resource id, because the value goes straight to
     * setBackgroundColor.
     */
    @ColorInt
    public abstract int getNavigationDrawerBackgroundColor();
}
