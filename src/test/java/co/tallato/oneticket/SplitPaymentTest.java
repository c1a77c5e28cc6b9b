package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.tallato.R;
import co.tallato.oneticket.MVP.view.split_payment.SplitPaymentScreenImpl;
import co.tallato.oneticket.MVP.view.use_tickets.SelectTripsScreen;
import co.tallato.sdk.TallatoSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J06: from the confirm screen, "split payment" shares the total over the user's cards; "Done"
 * (only when the amounts add up to the total, two or more above zero) leads through the storage
 * and confirm dialogs to one order with a payment per card, then to the trip list.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitPaymentTest {
    private MainActivity main;

    @After
    public void leave() {
        Checkout.leave(main);
    }


    @Test
    public void splitOverTwoCards() throws Exception {
        main = AppDriver.start();
        AppDriver.signIn(main, "alice", "alice-pass1");
        String token = TallatoSDK.SDKUtility.getAuthToken();
        // a second card that needs no CVV (the split screen asks for none), taken off again at the end
        String spare = call("POST", "/api/cards", new JSONObject().put("oauth_token", token).put("card_number", "4012888888881881")
                .put("expiration_month", "12").put("expiration_year", "2031").put("cvv2", "321"))
                .getJSONObject("card").getString("uuid");
        try {
            Checkout.toConfirmScreen(main, "Metro Area", "Day Pass", "Single Ride");
            main.findViewById(R.id.btn_split_payment).performClick();
            AppDriver.settle();
            assertTrue(AppDriver.shownScreen(main) instanceof SplitPaymentScreenImpl);

            type(main, "4242", "6.00");
            type(main, "1881", "4.75");
            main.findViewById(R.id.btn_split_payment_done).performClick();
            Checkout.press(DialogAction.POSITIVE);
            Checkout.press(DialogAction.POSITIVE);
            assertEquals(main.getString(R.string.confirm_purchase_dialog_title_success), Checkout.dialog().getTitleView().getText().toString());

            JSONArray payments = Checkout.orders(token).getJSONArray("orders").getJSONObject(0).getJSONArray("payments");
            assertEquals(2, payments.length());
            for (int i = 0; i < 2; i++) {
                JSONObject payment = payments.getJSONObject(i);
                assertEquals(payment.getString("card_last_four").equals("4242") ? 600 : 475, payment.getInt("amount"));
            }
            Checkout.press(DialogAction.POSITIVE);
            assertTrue(AppDriver.shownScreen(main) instanceof SelectTripsScreen);
        } finally {
            call("DELETE", "/api/cards/" + spare + "?oauth_token=" + token, null);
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

        type(main, "4242", "10.75");
        assertFalse(done.isEnabled());
        type(main, "4242", "6.00");
        type(main, "4444", "4.00");
        assertFalse(done.isEnabled());
        type(main, "4444", "4.75");
        assertTrue(done.isEnabled());
    }

    /** Types an amount into the row of the card with these last four digits. */
    private static void type(MainActivity main, String lastFour, String amount) throws Exception {
        RecyclerView rows = main.findViewById(R.id.rv_split_payment);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_split_payment_row_card_last4)).getText().toString().equals(lastFour)) {
                ((EditText) row.findViewById(R.id.tv_split_payment_row_total)).setText(amount);
                AppDriver.settle();
                return;
            }
        }
        throw new AssertionError("no row for card " + lastFour);
    }

    private static JSONObject call(String method, String path, JSONObject body) throws Exception {
        RequestBody content = body == null ? null : RequestBody.create(MediaType.parse("application/json"), body.toString());
        String answer = new OkHttpClient().newCall(new Request.Builder().url(AppDriver.SERVER + path).method(method, content).build())
                .execute().body().string();
        return new JSONObject(answer).getJSONObject("data");
    }
}
