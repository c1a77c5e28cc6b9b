package co.tallato.oneticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import co.tallato.App;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.oneticket.MVP.view.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.oneticket.MVP.view.home_screen.HomeScreen;
import co.tallato.oneticket.MVP.view.maps.MapsFragment;
import co.tallato.oneticket.MVP.view.more_info.MoreInfoScreen;
import co.tallato.oneticket.MVP.view.settings_screen.SettingsScreen;
import co.tallato.oneticket.MVP.view.use_tickets.SelectTripsScreen;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetUserInfoRequest;
import co.tallato.sdk.V3_ViewImpl;

import java.text.SimpleDateFormat;

/**
 * Main single-activity screen of the ticketing app, built on a navigation-drawer base activity.
 * onCreate registers itself with App, tints the toolbar green, sets up the ticket viewer's display
 * options, and shows the home screen. The drawer selection, results from other activities and
 * logout each swap a fragment into R.id.container. The toolbar's notification menu item is cached
 * when the menu is built, and its count badge is kept in step with that item's visibility.
 */
public class MainActivity extends NavigationDrawerMasterActivity {

    private final String TAG = getClass().getSimpleName();

    /**
     * Request code 0xA6 (166); a successful result for it only refreshes user info and does not
     * navigate.
     */
    private final int LOG_IN_USE_TICKETS = 0xA6;

    private MenuItem mNotificationItem;

    /**
     * Returns a new formatter on each call, so callers never share one mutable SimpleDateFormat;
     * the pattern matches the "dd/MM/yy" given to the ticket viewer.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("dd/MM/yy");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.setActivity(this);
        toolbar.setTitleTextColor(Color.parseColor("#288B32"));

        // The drawable can be null, so the tint and navigation icon are applied only when it
        // loads; MULTIPLY with green recolours the icon's dark pixels and keeps its transparent
        // areas.
        Drawable menuDrawable = App.getContext().getResources().getDrawable(R.drawable.ot_ic_menu);
        if (menuDrawable != null) {
            menuDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#288B32"), PorterDuff.Mode.MULTIPLY));
            toolbar.setNavigationIcon(menuDrawable);
        }
        // The ticket viewer builder is configured before the first fragment is shown.
        buildV3Screen();
        goHome();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

        // Only the first matching branch runs, so the order matters. A NETWORK_NOT_AVAILABLE or
        // INVALID_API_RESPONSE result is handled the same way for any request code, as long as an
        // earlier branch did not match. Only request 16 with RESULT_OK both refreshes user info
        // and returns home.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            new GetUserInfoRequest(this, this, null).execute();
            goHome();
        } else if (resultCode == TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE) {
            // Nothing to do for this result code.
        } else if (resultCode == TallatoSDK.ResponseCode.INVALID_API_RESPONSE) {
            Toast.makeText(this, TallatoSDK.ResponseCode.getResultMessage(resultCode), Toast.LENGTH_LONG).show();
        } else if (requestCode == LOG_IN_USE_TICKETS && resultCode == RESULT_OK) {
            new GetUserInfoRequest(this, this, null).execute();
        } else if (requestCode == TallatoSDK.SPECIAL_ERRORS && resultCode == 0) {
            goHome();
        }

    }

    /**
     * Keeps the drawer highlight, the main-screen flag and the shown fragment in step. Because the
     * fragment replaces the container without a back-stack entry, Back does not return to the
     * screen it replaced.
     */
    private void goHome() {
        navigationView.setCheckedItem(R.id.nav_home);
        setIsOnOneOfTheMainScreens(true);
        switchFragmentsWithoutBackStack(R.id.container, new HomeScreen(), true);
    }


    private void buildV3Screen() {
        v3Screen = new V3_ViewImpl.Builder(this, true);
        v3Screen.setUseColorsFromV3(true);
        v3Screen.setActivationWarningTitle("WARNING");
        v3Screen.setDateFormat("dd/MM/yy");
        v3Screen.setUseParentLabels(true);
        v3Screen.setUseQrCode(false);
        v3Screen.setExpirationTypeToDisplay(2);
        v3Screen.setUsePhoto(true);
        v3Screen.setCenterHeaderTextAsVenue(true);
        v3Screen.setShowOriginAndDestination(false);

        v3Screen.setShowNumericQtyForSinglePass(false);
        v3Screen.setNumericQtySuffix("x");

        // Follows the device's clock setting: 14:05 is shown as "14:05" in 24-hour mode and as
        // "2:05PM" otherwise.
        if (DateFormat.is24HourFormat(this))
            v3Screen.setTimeFormat("HH:mm");
        else
            v3Screen.setTimeFormat("h:mma");


    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Buy tickets is the only screen added to the back stack. Use tickets, maps and settings
        // leave the main-screen flag unchanged. Every selection, including an unknown id, is still
        // passed to the parent and its return value is used.
        if (item.getItemId() == R.id.nav_home) {
            goHome();
        } else if (item.getItemId() == R.id.nav_buy_tickets) {
            setIsOnOneOfTheMainScreens(true);
            BuyTicketsScreenImpl buyTicketsScreen = new BuyTicketsScreenImpl();
            switchFragmentsWithBackStack(R.id.container, buyTicketsScreen, true);
        } else if (item.getItemId() == R.id.nav_use_tickets) {
            toolbar.setTitle(R.string.drawer_use_tickets);
            switchFragmentsWithoutBackStack(R.id.container, SelectTripsScreen.newInstance(), true);
        } else if (item.getItemId() == R.id.nav_maps) {
            switchFragmentsWithoutBackStack(R.id.container, new MapsFragment(), true);
        } else if (item.getItemId() == R.id.nav_more_info) {
            setIsOnOneOfTheMainScreens(true);
            toolbar.setTitle(R.string.drawer_more_info);
            switchFragmentsWithoutBackStack(R.id.container, new MoreInfoScreen(), true);
        } else if (item.getItemId() == R.id.nav_settings) {
            switchFragmentsWithoutBackStack(R.id.container, new SettingsScreen(), true);
        }
        return super.onNavigationItemSelected(item);
    }

    /**
     * Swaps in HomeScreen directly rather than through goHome, so the drawer's checked item and
     * the main-screen flag stay as they were.
     */
    @Override
    protected void logOut() {
        super.logOut();
        switchFragmentsWithoutBackStack(R.id.container, new HomeScreen(), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The container's parent must be a ViewGroup, or the cast throws ClassCastException. If
        // the container is missing, nothing changes.
        View content = findViewById(R.id.container);
        if (content != null) {
            // Change the background of the container's parent view only.
            ViewGroup vg = (ViewGroup) content.getParent();
            vg.setBackgroundColor(ContextCompat.getColor(this, R.color.home_screen_background));
        }
    }

    @Override
    public int getNavigationDrawerTopImage() {
        return R.drawable.ot_side_menu_image;
    }

    /**
     * The currency code and the symbol below must describe the same currency.
     */
    @Override
    public String getAppCurrency() {
        return "GBP";
    }

    @Override
    protected String getAppCurrencySymbol() {
        return "£";
    }

    @Override
    public int getNavigationDrawerBackgroundColor() {
        return Color.WHITE;
    }


    @Override
    public boolean usesNativeNotification() {
        return true;
    }

    @Override
    public boolean getUsesOriginAndDestination() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        boolean result = super.onCreateOptionsMenu(menu);

        // Cached after the parent builds the menu; it stays null if the menu has no such item,
        // which is why the show and hide methods check for null.
        mNotificationItem = menu.findItem(R.id.action_notification);

        return result;
    }

    /**
     * The badge is refreshed after the visibility change, so it never stays shown on a hidden
     * item.
     */
    public void hideNotifications() {
        if (mNotificationItem != null)
            mNotificationItem.setVisible(false);
        updateNotificationCount();
    }

    public void showNotifications() {
        if (mNotificationItem != null)
            mNotificationItem.setVisible(true);
        updateNotificationCount();
    }

    /**
     * Shows the badge only when the count is non-zero and the cached item exists and is visible.
     * For example, with a count of 3 and a visible item the badge reads "3"; with 0, or with the
     * item hidden, the badge is gone.
     */
    protected void updateNotificationCount() {
        if (notificationsCount == 0 || mNotificationItem == null || !mNotificationItem.isVisible()) {
            if (notificationItemCountTv != null)
                notificationItemCountTv.setVisibility(View.GONE);
        } else {
            if (notificationItemCountTv != null) {
                notificationItemCountTv.setVisibility(View.VISIBLE);
                notificationItemCountTv.setText(String.valueOf(notificationsCount));
            }

        }
    }
}
