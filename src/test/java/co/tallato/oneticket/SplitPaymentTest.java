/*
 * Checks the split-payment screen reached from the purchase confirm screen. Each test signs in,
 * reaches the confirm screen through Checkout.toConfirmScreen with the same three choices, opens
 * split payment and sets amounts on card rows found by their last four digits. Tests that pay add
 * a spare card first and delete it in a finally block, so a failed check does not leave an extra
 * card for later tests; the resulting order is then checked on the server. The activity is kept in
 * a field so @After can hand it to AppDriver.leave.
 */
package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;

import co.tallato.R;
import co.tallato.oneticket.MVP.view.split_payment.SplitPaymentScreenImpl;
import co.tallato.oneticket.MVP.view.use_tickets.SelectTripsScreen;
import co.tallato.sdk.TallatoSDK;

import com.afollestad.materialdialogs.DialogAction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the confirm screen, "split payment" shares the total over the user's cards; "Done"
 * (only when the amounts add up to the total, two or more above zero) leads through the storage
 * and confirm dialogs to one order with a payment per card, then to the trip list.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitPaymentTest {
    private MainActivity main;

    @After
    public void leave() {
        AppDriver.leave(main);
    }

    @Test
    public void splitOverTwoCards() throws Exception {
        main = AppDriver.start();
        AppDriver.signIn(main, "alice", "alice-pass1");
        String token = TallatoSDK.SDKUtility.getAuthToken();
        // A second card gives the split two cards to pay with.
        String spare = Checkout.addSpareCard(token);
        try {
            Checkout.toConfirmScreen(main, "Metro Area", "Day Pass", "Single Ride");
            main.findViewById(R.id.btn_split_payment).performClick();
            AppDriver.settle();
            assertTrue(AppDriver.shownScreen(main) instanceof SplitPaymentScreenImpl);

            // 6.00 + 4.75 = 10.75, the only total that enables Done in the test below.
            Checkout.typeAmount(main, "4242", "6.00");
            Checkout.typeAmount(main, "1881", "4.75");
            main.findViewById(R.id.btn_split_payment_done).performClick();
            // The first press passes the storage dialog, and the second confirms the purchase.
            Checkout.press(DialogAction.POSITIVE);
            Checkout.press(DialogAction.POSITIVE);
            assertEquals(main.getString(R.string.confirm_purchase_dialog_title_success), Checkout.dialog().getTitleView().getText().toString());

            // The newest order is expected first in the server's list.
            JSONArray payments = Checkout.orders(token).getJSONArray("orders").getJSONObject(0).getJSONArray("payments");
            assertEquals(2, payments.length());
            for (int i = 0; i < 2; i++) {
                JSONObject payment = payments.getJSONObject(i);
                // Amounts come back in cents: 6.00 is 600 and 4.75 is 475, and the payment not on
                // the 4242 card must be the 475 one.
                assertEquals(payment.getString("card_last_four").equals("4242") ? 600 : 475, payment.getInt("amount"));
            }
            // Dismissing the success dialog leads on to the trip list.
            Checkout.press(DialogAction.POSITIVE);
            assertTrue(AppDriver.shownScreen(main) instanceof SelectTripsScreen);
        } finally {
            Checkout.deleteCard(token, spare);
        }
    }

    @Test
    public void doneOnlyWhenAmountsMakeTheTotalOnTwoCards() throws Exception {
        main = AppDriver.start();
        AppDriver.signIn(main, "alice", "alice-pass1");
        Checkout.toConfirmScreen(main, "Metro Area", "Day Pass", "Single Ride");
        main.findViewById(R.id.btn_split_payment).performClick();
        AppDriver.settle();
        View done = main.findViewById(R.id.btn_split_payment_done);

        // The whole 10.75 on one card keeps Done off, since two cards above zero are needed.
        Checkout.typeAmount(main, "4242", "10.75");
        assertFalse(done.isEnabled());
        // 6.00 + 4.00 = 10.00, which is short of 10.75, so Done stays off.
        Checkout.typeAmount(main, "4242", "6.00");
        Checkout.typeAmount(main, "4444", "4.00");
        assertFalse(done.isEnabled());
        // 6.00 + 4.75 makes 10.75 over two cards, so Done turns on.
        Checkout.typeAmount(main, "4444", "4.75");
        assertTrue(done.isEnabled());
    }

    @Test
    public void amountTypedAfterDraggingABarCounts() throws Exception {
        main = AppDriver.start();
        AppDriver.signIn(main, "alice", "alice-pass1");
        Checkout.toConfirmScreen(main, "Metro Area", "Day Pass", "Single Ride");
        main.findViewById(R.id.btn_split_payment).performClick();
        AppDriver.settle();

        SeekBar bar = AppDriver.row(main.findViewById(R.id.rv_split_payment), "4242").findViewById(R.id.sb_payment_on_card);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // Calls the bar's listener in the order a real drag does: start, a change with fromUser
        // true, then stop.
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 600, true);
        drag.onStopTrackingTouch(bar);
        AppDriver.settle();
        // Typing on the other card afterwards must count the dragged amount for Done to turn on.
        Checkout.typeAmount(main, "4444", "4.75");

        assertTrue(main.findViewById(R.id.btn_split_payment_done).isEnabled());
    }

    /** The screen is left while the order is on its way: the order still goes through, with no crash. */
    @Test
    public void orderAnsweredAfterTheScreenIsLeft() throws Exception {
        main = AppDriver.start();
        AppDriver.signIn(main, "alice", "alice-pass1");
        String token = TallatoSDK.SDKUtility.getAuthToken();
        String spare = Checkout.addSpareCard(token);
        int orders = Checkout.orderCount(token);
        try {
            Checkout.toConfirmScreen(main, "Metro Area", "Day Pass", "Single Ride");
            main.findViewById(R.id.btn_split_payment).performClick();
            AppDriver.settle();
            Checkout.typeAmount(main, "4242", "6.00");
            Checkout.typeAmount(main, "1881", "4.75");
            main.findViewById(R.id.btn_split_payment_done).performClick();
            Checkout.press(DialogAction.POSITIVE);
            // The confirm button is clicked and the screen is left at once, before the order's
            // answer is processed.
            Checkout.dialog().getActionButton(DialogAction.POSITIVE).performClick();
            main.onBackPressed();
            // Runs the back-stack pop now, so the fragment is gone before the answer is delivered.
            main.getSupportFragmentManager().executePendingTransactions();
            AppDriver.settle();

            // The order must still reach the server exactly once.
            assertEquals(orders + 1, Checkout.orderCount(token));
        } finally {
            Checkout.deleteCard(token, spare);
        }
    }
}
