/*
 * Checks the home screen against the ticketing server: the listed tiles from the server and the
 * client appear, the unread badge shows a count, and clicking a tile lands on the fragment or
 * activity its delegate names. The drawer's Home item is reopened between taps because each tap
 * leaves Home. One test signs in and places an order straight through the server's API so an
 * available ticket exists without going through the app's checkout. A second test clears the
 * shadowed network to show the offline banner. The rule field from AppDriver wraps each test.
 */
package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.tallato.MVP.View.notifications.FullNotificationActivity;
import co.tallato.R;
import co.tallato.WebViewFragment;
import co.tallato.oneticket.MVP.view.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.oneticket.MVP.view.use_tickets.SelectTripsScreen;


import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Home shows the server's tiles, the client tiles and the unread-notification badge; each tile
 * opens what its delegate says; the offline banner shows when the network goes down.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    /**
     * Assigned by each test from AppDriver.start.
     */
    private MainActivity main;

    @Rule
    public final TestRule signedOutStartAndLeave = AppDriver.signedOutStartAndLeave();

    @Test
    public void tilesOpenWhatTheirDelegatesSay() throws Exception {
        main = AppDriver.start();
        // Every listed title must resolve to a tile before any is clicked; the title is the
        // assertion message, so a failure names the missing tile.
        for (String title : new String[]{"Buy tickets", "Route map", "Schedules", "Trip planner", "Day Pass",
                "Central Station ? Airport", "Metro Area", "Latest notification"}) {
            assertNotNull(title, AppDriver.tile(main, title));
        }
        // The badge is compared as the text the view shows, not as a number.
        assertEquals("2", ((TextView) main.findViewById(R.id.notificationItemCountTv)).getText().toString());

        // The Day Pass tile opens an in-app web view on the server's FAQ page, checked through the
        // web view shadow's last loaded URL.
        AppDriver.tile(main, "Day Pass").performClick();
        AppDriver.settle();
        assertTrue(AppDriver.shownScreen(main) instanceof WebViewFragment);
        assertEquals(AppDriver.SERVER + "/web/faq.html",
                shadowOf((WebView) AppDriver.shownScreen(main).getView()).getLastLoadedUrl());

        AppDriver.openDrawerItem(main, R.id.nav_home);
        AppDriver.tile(main, "Latest notification").performClick();
        AppDriver.settle();
        // The notification tile starts a separate activity, so it is checked through the shadow's
        // next started intent rather than the shown fragment.
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(FullNotificationActivity.class.getName(), full.getComponent().getClassName());

        AppDriver.openDrawerItem(main, R.id.nav_home);
        AppDriver.tile(main, "Buy tickets").performClick();
        AppDriver.settle();
        assertTrue(AppDriver.shownScreen(main) instanceof BuyTicketsScreenImpl);

        // Signing in and buying through the API both come before Home is reopened, so the
        // Available tickets tile has a ticket to open.
        AppDriver.signIn(main, "alice", "alice-pass1");
        buyDayPassElsewhere("alice", "alice-pass1");
        AppDriver.openDrawerItem(main, R.id.nav_home);
        AppDriver.tile(main, "Available tickets").performClick();
        AppDriver.settle();
        assertTrue(AppDriver.shownScreen(main) instanceof SelectTripsScreen);
    }

    /** After a look at the notification list, the network goes down on Home: the banner, no dialog. */
    @Test
    public void offlineBannerWhenTheNetworkIsDown() throws Exception {
        main = AppDriver.start();
        AppDriver.tap(main.findViewById(R.id.toolbar), "Notifications");
        AppDriver.settle();
        AppDriver.openDrawerItem(main, R.id.nav_home);
        // Online, the banner starts hidden.
        assertEquals(View.GONE, main.findViewById(R.id.homeOfflineView).getVisibility());

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report no connection; no broadcast
        // has been sent yet.
        shadowOf(network).setActiveNetworkInfo(null);
        AppDriver.openDrawerItem(main, R.id.nav_home);
        assertEquals("Home reopened before the broadcast: the tiles call finds no network", View.VISIBLE,
                main.findViewById(R.id.homeOfflineView).getVisibility());
        // The connectivity broadcast is delivered afterwards and the looper settled, to check the
        // banner stays and no dialog opens on top.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.settle();

        assertEquals(View.VISIBLE, main.findViewById(R.id.homeOfflineView).getVisibility());
        // The client tiles must remain while offline.
        assertNotNull("the client tiles stay", AppDriver.tile(main, "Buy tickets"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A Day Pass bought in the cloud from another device (a web shop), paid with the user's first card. */
    private static void buyDayPassElsewhere(String username, String password) throws Exception {
        // The order JSON is built by hand: a fresh random trace number each run, one item of
        // quantity one, and one payment with a fixed card uuid, with the token fetched for these
        // credentials.
        String order = "{\"oauth_token\":\"" + AppDriver.token(username, password) + "\",\"trace_number\":\""
                + UUID.randomUUID() + "\",\"items\":[{\"product_uuid\":\"9d000000-0000-4000-8000-000000000002\","
                + "\"qty\":1}],\"payments\":[{\"card_uuid\":\"ca000000-0000-4000-8000-000000000001\",\"amount\":800}]}";
        int code = new OkHttpClient().newCall(new Request.Builder().url(AppDriver.SERVER + "/api/orders")
                .post(RequestBody.create(MediaType.parse("application/json"), order)).build()).execute().code();
        // Only the status code is checked; anything but 200 fails the test before the tile is
        // tapped.
        assertEquals(200, code);
    }
}
