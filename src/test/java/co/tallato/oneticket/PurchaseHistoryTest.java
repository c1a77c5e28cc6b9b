/*
 * Drives the purchase-history screen against the local ticketing server. Each test signs in and
 * seeds Single Ride orders over the API through openHistory, then opens Settings, then Purchase
 * history, and checks the list, a receipt and the reorder dialogs. Order and pass counts are read
 * from the server before and after an action, so a reorder is measured as a change of exactly one
 * whatever orders the account already had. The activity that openHistory starts is kept in a field
 * so the @After method can hand it to AppDriver.leave.
 */
package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.tallato.R;
import co.tallato.oneticket.MVP.view.settings_screen.purchase_history.ReceiptFragmentScreen;
import co.tallato.oneticket.MVP.view.use_tickets.SelectTripsScreen;
import co.tallato.oneticket.MVP.view.use_tickets.UseTicketsScreen;
import co.tallato.sdk.TallatoSDK;

import localserver.TicketingServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings → Purchase history shows the receipts ten a page ("Load more" asks for the next page),
 * a receipt shows its tickets and the cards paid with, and "Purchase again" places the same order again
 * (POST /orders/{uuid}/reorders), giving new passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PurchaseHistoryTest {
    private static final String SINGLE_RIDE = "9d000000-0000-4000-8000-000000000001";
    private static final String VISA_4242 = "ca000000-0000-4000-8000-000000000001";
    private static final String MASTERCARD_4444 = "ca000000-0000-4000-8000-000000000002";

    /**
     * Set by openHistory; if a test fails before the app starts, it is still null when passed to
     * AppDriver.leave.
     */
    private MainActivity main;

    @After
    public void leave() {
        AppDriver.leave(main);
    }

    @Test
    public void pagedHistoryReceiptAndBuyAgain() throws Exception {
        // Eleven orders fill the first page of ten and leave at least one receipt for "Load more"
        // to fetch.
        openHistory("alice", 11, VISA_4242, null);
        // Both counts are taken after seeding, so the checks at the end compare against the state
        // this test began from.
        int orders = totalOrders();
        int passes = passes();
        RecyclerView list = main.findViewById(R.id.purchaseHistoryRecView);
        assertEquals(10, list.getAdapter().getItemCount());
        AppDriver.tap(main.getWindow().getDecorView(), "Load more");
        AppDriver.settle();
        // The second page adds at most ten more: with 11 orders the list grows to 11, with 25 it
        // stops at 20.
        assertEquals(Math.min(orders, 20), list.getAdapter().getItemCount());

        // the newest receipt, this test's own Single Ride paid with the Visa
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.settle();
        assertTrue(AppDriver.shownScreen(main) instanceof ReceiptFragmentScreen);
        View receipt = main.findViewById(R.id.container);
        assertNotNull(AppDriver.withText(receipt, "Single Ride"));
        assertNotNull(AppDriver.withText(receipt, "4242"));

        // "Purchase again" first asks for confirmation, and the success dialog must be dismissed
        // before the next screen is shown.
        AppDriver.tap(receipt, "Purchase again");
        AppDriver.tap(dialog(), "Yes");
        AppDriver.settle();
        assertNotNull(AppDriver.withText(dialog(), "Purchase complete"));
        AppDriver.tap(dialog(), "OK");

        Fragment shown = AppDriver.shownScreen(main);
        // Either trip screen is accepted as the place the app lands after the new passes are
        // issued.
        assertTrue(shown instanceof UseTicketsScreen || shown instanceof SelectTripsScreen);
        // Each seeded order is one Single Ride of quantity 1, so reordering the newest adds
        // exactly one order and one pass.
        assertEquals(orders + 1, totalOrders());
        assertEquals(passes + 1, passes());
    }

    @Test
    public void emptyHistoryShowsNoReceipts() throws Exception {
        // No card is given, so nothing is seeded; the test relies on this user having no orders on
        // the server.
        openHistory("bob", 0, null, null);

        assertNotNull(AppDriver.withText(dialog(), "No receipt available"));
        RecyclerView list = main.findViewById(R.id.purchaseHistoryRecView);
        assertEquals(0, list.getAdapter().getItemCount());
        // With nothing more to page through, the "Load more" view is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.loadMoreTransactions).getVisibility());
    }

    @Test
    public void refusedReorderShowsServerError() throws Exception {
        // the card needs its CVV at each purchase, and a reorder carries none
        openHistory("alice", 1, MASTERCARD_4444, "123");
        int orders = totalOrders();

        RecyclerView list = main.findViewById(R.id.purchaseHistoryRecView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.settle();
        AppDriver.tap(main.findViewById(R.id.container), "Purchase again");
        AppDriver.tap(dialog(), "Yes");
        AppDriver.settle();

        assertNotNull(AppDriver.withText(dialog(), "Card requires CVV entry at each time of purchase."));
        // The refused reorder must leave the order count unchanged.
        assertEquals(orders, totalOrders());
    }

    /**
     * Signs in; with a card given, places Single Ride orders until the user has at least that many,
     * at least one (so the newest is this test's); then opens Settings → Purchase history.
     */
    private void openHistory(String user, int atLeast, String card, String cvv) throws Exception {
        TicketingServer.startOnce();
        AppDriver.signIn(RuntimeEnvironment.getApplication(), user, user + "-pass1");
        // With a card, this places max(1, atLeast - current) orders: asking for 11 with 4 on
        // record places 7, and with 30 on record it still places 1; with no card it places none.
        for (int i = card == null ? 0 : Math.max(1, atLeast - totalOrders()); i > 0; i--) {
            // Each order is one Single Ride with an amount of 275, paid wholly by the given card;
            // org.json drops a key put with null, so a null cvv leaves cvv2 out of the request.
            Checkout.call("POST", "/api/orders", new JSONObject().put("oauth_token", TallatoSDK.SDKUtility.getAuthToken())
                    .put("items", new JSONArray().put(new JSONObject().put("product_uuid", SINGLE_RIDE).put("qty", 1)))
                    .put("payments", new JSONArray().put(new JSONObject().put("card_uuid", card).put("amount", 275).put("cvv2", cvv))));
        }
        // The app starts only after seeding, so the history it loads already holds the new orders.
        main = AppDriver.start();
        AppDriver.openDrawerItem(main, R.id.nav_settings);
        AppDriver.tap(main.getWindow().getDecorView(), "Purchase history");
        AppDriver.settle();
    }

    private static int totalOrders() throws Exception {
        // Uses the signed-in user's token, so it must be called after signIn.
        return Checkout.orderCount(TallatoSDK.SDKUtility.getAuthToken());
    }

    private static int passes() throws Exception {
        // Counts the entries in the passes array of the user's passes response.
        return Checkout.call("GET", "/api/passes?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken(), null).getJSONArray("passes").length();
    }

    /**
     * Fails the test unless the latest dialog is still showing, then returns its decor view for
     * text lookups.
     */
    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }
}
