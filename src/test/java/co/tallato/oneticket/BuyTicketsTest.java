/*
 * Exercises ticket buying end to end under Robolectric against the local ticketing server. Each
 * test starts the app through AppDriver and reaches a buy screen, either from the drawer through
 * Checkout.openBuyTickets or from the home buy tile. It then fills a cart and checks what the
 * screens show, what requests the app sends and what the server records. OkHttp interceptors added
 * to the SDK's shared client count or watch requests for a single test and are removed again in
 * finally blocks, so later tests see the client unchanged. Spare cards added for split payments
 * are deleted the same way, leaving alice's cards as the next test expects.
 */
package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.tallato.R;
import co.tallato.MVP.View.buy_tickets.BuyTicketsViewImpl;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseViewImpl;
import co.tallato.SignInActivity;
import co.tallato.oneticket.MVP.view.confirm_purchase.ConfirmPurchaseScreenImpl;
import co.tallato.oneticket.MVP.view.home_screen.HomeScreen;
import co.tallato.sdk.Api.RestService;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.Order;
import co.tallato.sdk.TallatoSDK;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.squareup.okhttp.Interceptor;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Buy tickets from the drawer: the server's travel areas, the chosen area's products with
 * prices, a grouped cart (a photo-only product asks first), "Purchase" signs in first and then
 * goes on to the confirm screen with the cart's order.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTicketsTest {
    /**
     * Set by each test as its first step; it stays null if start() throws, and AppDriver.leave
     * returns early on null.
     */
    private MainActivity main;

    @After
    public void leave() {
        // Signs out and swaps the container for a blank Fragment, so no screen from this test is
        // still listening for connection changes in the next one.
        AppDriver.leave(main);
    }


    @Test
    public void areaProductsCartThenSignInAndConfirm() throws Exception {
        main = AppDriver.start();
        TallatoSDK.logout(main); // signed out, whatever an earlier test in this JVM left
        Checkout.openBuyTickets(main, "Metro Area");
        ListView products = main.findViewById(R.id.lv_buy_tickets);
        // Builds the first product row straight from the adapter, without laying the list out; the
        // price is matched by prefix because the row text may carry more after it.
        TextView price = products.getAdapter().getView(0, null, products).findViewById(R.id.tv_price);
        assertTrue(price.getText().toString().startsWith("£2.75"));

        Checkout.add(main, "Single Ride");
        Checkout.add(main, "Single Ride");
        Checkout.add(main, "Day Pass");
        Checkout.add(main, "Reduced Fare Single");
        // The photo-only product raises this dialog before it goes into the cart.
        assertEquals(main.getString(R.string.photo_requirement), Checkout.dialog().getContentView().getText().toString());
        // Pressing the negative button still lets the reduced-fare product in: the cart then has
        // three lines, with the two Single Rides grouped on one line.
        Checkout.press(DialogAction.NEGATIVE);
        assertEquals(3, ((ListView) main.findViewById(R.id.lv_shopping_cart)).getAdapter().getCount());

        // While signed out, Purchase starts SignInActivity for a result instead of the confirm
        // screen, so the test builds that activity from the captured intent.
        main.findViewById(R.id.btn_purchase_tickets).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        // signInOnPage posts the page's form and hands the redirect to the web view's client,
        // which is what sets the result code checked next.
        AppDriver.signInOnPage(signIn, "alice", "alice-pass1");
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        // Robolectric does not deliver the result on its own; giving RESULT_OK back to main makes
        // it go on to the confirm screen.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        AppDriver.settle();

        assertTrue(TallatoSDK.isLoggedIn());
        ConfirmPurchaseScreenImpl confirm = (ConfirmPurchaseScreenImpl) AppDriver.shownScreen(main);
        Order order = confirm.getArguments().getParcelable("ORDER");
        assertEquals(4, order.getQuantityForAllProducts());
        // Worked total: 2 × 275 + 800 + 135 = 1485 cents, which the footer shows as £14.85.
        assertEquals(2 * 275 + 800 + 135, order.getOrderAmount());
        assertEquals(3, ((ArrayList<?>) confirm.getArguments().get("PRODUCTS_IN_CART")).size());
        assertTrue(((TextView) main.findViewById(R.id.footer_tv_total)).getText().toString().contains("£14.85"));
    }

    @Test
    public void cartHoldsAtMostTwentyTickets() throws Exception {
        main = AppDriver.start();
        Checkout.openBuyTickets(main, "Metro Area");
        // Twenty-one adds, one past the limit.
        for (int i = 0; i < 21; i++) {
            Checkout.add(main, "Single Ride");
        }
        // Lets the error message posted by the last add reach the window.
        AppDriver.settle();
        ListView cart = main.findViewById(R.id.lv_shopping_cart);
        // The cart's first adapter item is the grouped list of Single Rides, so its size is the
        // ticket count, held at 20; the extra add shows error_max_order_size instead.
        assertEquals(20, ((ArrayList<?>) cart.getAdapter().getItem(0)).size());
        assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.error_max_order_size)));
    }

    /** Once the buy screen is left, the app coming back to the front no longer reloads its travel areas. */
    @Test
    public void leftBuyScreenNoLongerReloadsAreasOnResume() throws Exception {
        main = AppDriver.start();
        Checkout.openBuyTickets(main, "Metro Area");
        // The buy screen is left before the counter is attached, so only loads caused by the pause
        // and resume below are counted.
        AppDriver.openDrawerItem(main, R.id.nav_settings);
        final AtomicInteger venueGets = new AtomicInteger();
        // Counts requests whose path ends in /venues and passes every request on unchanged.
        Interceptor counter = chain -> {
            if (chain.request().httpUrl().encodedPath().endsWith("/venues")) {
                venueGets.incrementAndGet();
            }
            return chain.proceed(chain.request());
        };
        RestService.getStethoClient().interceptors().add(counter);
        try {
            // A pause followed by a resume stands for the app going to the background and coming
            // back.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
            AppDriver.settle();
            assertEquals(0, venueGets.get());
        } finally {
            RestService.getStethoClient().interceptors().remove(counter);
        }
    }

    /**
     * The home buy tile, where the home screen sets no buy screen, leads to the origin/destination
     * buy screen, its confirm screen and split payment; the order goes out only once confirmed.
     */
    @Test
    public void homeTileBuyScreenOrdersOnlyOnConfirm() throws Exception {
        main = AppDriver.start();
        // The helper clears the home screen's buy fragment, so the tile falls back to the
        // origin/destination screen.
        openHomeTileBuyScreen(main);

        // Starts as the main thread, so the assertion below also fails when no /products request
        // is made at all.
        final Thread[] productsThread = {Looper.getMainLooper().getThread()};
        Interceptor products = chain -> {
            if (chain.request().httpUrl().encodedPath().endsWith("/products")) {
                productsThread[0] = Thread.currentThread();
            }
            return chain.proceed(chain.request());
        };
        RestService.getStethoClient().interceptors().add(products);
        select(main.findViewById(R.id.spinner_origin), "Central Station");
        select(main.findViewById(R.id.spinner_destination), "Airport");
        // Removed as soon as the two selections have settled, before any other requests.
        RestService.getStethoClient().interceptors().remove(products);
        assertNotEquals("products fetched off the main thread", Looper.getMainLooper().getThread(), productsThread[0]);
        Checkout.add(main, "Airport Link Single");
        // Signs in through the SDK directly, skipping the sign-in screen that Purchase would
        // otherwise open.
        AppDriver.signIn(main, "alice", "alice-pass1");
        String token = TallatoSDK.SDKUtility.getAuthToken();
        // A second card for the split payment; the finally block deletes it again.
        String spare = Checkout.addSpareCard(token);
        final AtomicInteger orderPosts = new AtomicInteger();
        Interceptor counter = chain -> {
            if (chain.request().method().equals("POST") && chain.request().httpUrl().encodedPath().endsWith("/orders")) {
                orderPosts.incrementAndGet();
            }
            return chain.proceed(chain.request());
        };
        RestService.getStethoClient().interceptors().add(counter);
        try {
            main.findViewById(R.id.btn_purchase_tickets).performClick();
            AppDriver.settle();
            assertTrue(AppDriver.shownScreen(main) instanceof ConfirmPurchaseViewImpl);
            main.findViewById(R.id.btn_split_payment).performClick();
            AppDriver.settle();
            // Amounts are typed against cards found by their last four digits, here the card
            // ending 4242 and the spare ending 1881.
            Checkout.typeAmount(main, "4242", "7.00");
            Checkout.typeAmount(main, "1881", "5.00");
            main.findViewById(R.id.btn_split_payment_done).performClick();
            AppDriver.settle();
            // Done only opens the confirm dialog; no order has been posted yet.
            assertEquals(0, orderPosts.get());

            ((CheckBox) Checkout.dialog().getCustomView().findViewById(R.id.confirmPurchaseCheckBox)).setChecked(true);
            // The dialog's checkbox is ticked first; pressing positive then sends exactly one
            // POST, whose recorded order has one payment for each card.
            Checkout.press(DialogAction.POSITIVE);
            assertEquals(1, orderPosts.get());
            assertEquals(2, Checkout.orders(token).getJSONArray("orders").getJSONObject(0).getJSONArray("payments").length());
        } finally {
            RestService.getStethoClient().interceptors().remove(counter);
            Checkout.deleteCard(token, spare);
        }
    }

    /** The swap button puts the chosen destination in the origin spinner and the origin in the destination one. */
    @Test
    public void swapExchangesOriginAndDestination() throws Exception {
        main = AppDriver.start();
        openHomeTileBuyScreen(main);
        Spinner origin = main.findViewById(R.id.spinner_origin);
        Spinner destination = main.findViewById(R.id.spinner_destination);
        select(origin, "Central Station");
        select(destination, "Airport");

        // settle lets the swap's spinner listeners and any product reload finish before the
        // selections are read.
        main.findViewById(R.id.iv_swap).performClick();
        AppDriver.settle();
        assertEquals("Airport", ((Venue) origin.getSelectedItem()).getName());
        assertEquals("Central Station", ((Venue) destination.getSelectedItem()).getName());
    }

    /** A card set back to nothing after the confirm dialog was cancelled is not charged. */
    @Test
    public void splitCardZeroedAfterCancelledConfirmIsNotCharged() throws Exception {
        main = AppDriver.start();
        openHomeTileBuyScreen(main);
        select(main.findViewById(R.id.spinner_origin), "Central Station");
        select(main.findViewById(R.id.spinner_destination), "Airport");
        Checkout.add(main, "Airport Link Single");
        AppDriver.signIn(main, "alice", "alice-pass1");
        String token = TallatoSDK.SDKUtility.getAuthToken();
        String spare = Checkout.addSpareCard(token);
        try {
            main.findViewById(R.id.btn_purchase_tickets).performClick();
            AppDriver.settle();
            main.findViewById(R.id.btn_split_payment).performClick();
            AppDriver.settle();
            Checkout.typeAmount(main, "4242", "7.00");
            // Card 4444 is given 5.00 now; after the dialog is cancelled it is cleared and the
            // 5.00 is moved to the spare card.
            Checkout.typeAmount(main, "4444", "5.00");
            main.findViewById(R.id.btn_split_payment_done).performClick();
            AppDriver.settle();
            // Cancelling returns to the split screen with the typed amounts still in place.
            Checkout.dialog().cancel();
            AppDriver.settle();

            Checkout.typeAmount(main, "4444", "");
            Checkout.typeAmount(main, "1881", "5.00");
            main.findViewById(R.id.btn_split_payment_done).performClick();
            AppDriver.settle();
            ((CheckBox) Checkout.dialog().getCustomView().findViewById(R.id.confirmPurchaseCheckBox)).setChecked(true);
            Checkout.press(DialogAction.POSITIVE);
            // The recorded order must have two payments, and neither may be on the card that was
            // cleared.
            JSONArray payments = Checkout.orders(token).getJSONArray("orders").getJSONObject(0).getJSONArray("payments");
            assertEquals(2, payments.length());
            for (int i = 0; i < 2; i++) {
                assertNotEquals("4444", payments.getJSONObject(i).getString("card_last_four"));
            }
        } finally {
            Checkout.deleteCard(token, spare);
        }
    }

    /** The split screen is left while the order is on its way: the order still goes through, with no crash. */
    @Test
    public void splitOrderAnsweredAfterTheScreenIsLeft() throws Exception {
        main = AppDriver.start();
        openHomeTileBuyScreen(main);
        select(main.findViewById(R.id.spinner_origin), "Central Station");
        select(main.findViewById(R.id.spinner_destination), "Airport");
        Checkout.add(main, "Airport Link Single");
        AppDriver.signIn(main, "alice", "alice-pass1");
        String token = TallatoSDK.SDKUtility.getAuthToken();
        String spare = Checkout.addSpareCard(token);
        // Counted before buying, so the check at the end is relative to the orders already on the
        // server.
        int orders = Checkout.orderCount(token);
        try {
            main.findViewById(R.id.btn_purchase_tickets).performClick();
            AppDriver.settle();
            main.findViewById(R.id.btn_split_payment).performClick();
            AppDriver.settle();
            Checkout.typeAmount(main, "4242", "7.00");
            Checkout.typeAmount(main, "1881", "5.00");
            main.findViewById(R.id.btn_split_payment_done).performClick();
            AppDriver.settle();
            ((CheckBox) Checkout.dialog().getCustomView().findViewById(R.id.confirmPurchaseCheckBox)).setChecked(true);
            // Clicks positive directly rather than through Checkout.press, then leaves at once
            // with back and runs the pending transaction, so the screen is gone before the order's
            // answer arrives.
            Checkout.dialog().getActionButton(DialogAction.POSITIVE).performClick();
            main.onBackPressed();
            main.getSupportFragmentManager().executePendingTransactions();
            AppDriver.settle();

            // The order is still recorded by the server even though its screen was already gone.
            assertEquals(orders + 1, Checkout.orderCount(token));
        } finally {
            Checkout.deleteCard(token, spare);
        }
    }

    /** An amount with more digits than the split screen holds is not taken; the screen goes on working. */
    @Test
    public void splitAmountTooLongIsNotTaken() throws Exception {
        main = AppDriver.start();
        openHomeTileBuyScreen(main);
        select(main.findViewById(R.id.spinner_origin), "Central Station");
        select(main.findViewById(R.id.spinner_destination), "Airport");
        Checkout.add(main, "Airport Link Single");
        AppDriver.signIn(main, "alice", "alice-pass1");
        main.findViewById(R.id.btn_purchase_tickets).performClick();
        AppDriver.settle();
        main.findViewById(R.id.btn_split_payment).performClick();
        AppDriver.settle();

        // Twelve digits before the point; the rejected amount must not stop the later amounts from
        // being taken, which is what enables Done.
        Checkout.typeAmount(main, "4242", "123456789012.00");
        Checkout.typeAmount(main, "4242", "7.00");
        Checkout.typeAmount(main, "4444", "5.00");
        assertTrue(main.findViewById(R.id.btn_split_payment_done).isEnabled());
    }

    /** The home buy tile, where the home screen sets no buy screen: the origin/destination buy screen. */
    private static void openHomeTileBuyScreen(MainActivity main) throws Exception {
        ((HomeScreen) AppDriver.shownScreen(main)).setBuyTileFragment(null);
        // Only children already laid out are checked; unlike AppDriver.tile, the list is not
        // scrolled.
        RecyclerView tiles = main.findViewById(R.id.homeRecyclerView);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // Every tile showing tile_no_tickets_body is clicked.
            if (shows(tiles.getChildAt(i), main.getString(R.string.tile_no_tickets_body))) {
                tiles.getChildAt(i).performClick();
            }
        }
        AppDriver.settle();
        // Fails here if no tile matched or the click led somewhere else.
        assertTrue(AppDriver.shownScreen(main) instanceof BuyTicketsViewImpl);
    }

    /**
     * A venue name that matches nothing leaves the selection unchanged and does not fail here;
     * later assertions catch it.
     */
    private static void select(Spinner spinner, String venue) throws Exception {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (venue.equals(((Venue) spinner.getItemAtPosition(i)).getName())) {
                spinner.setSelection(i);
            }
        }
        // Lets the selection's listeners and the requests they start finish before the caller goes
        // on.
        AppDriver.settle();
    }

    /**
     * Unlike AppDriver.withText, visibility is ignored here, so text on hidden views also counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
