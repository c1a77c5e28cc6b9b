package co.tallato.oneticket;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.tallato.R;
import co.tallato.sdk.Api.buy_tickets.Venue;
import co.tallato.sdk.Card;
import co.tallato.sdk.Product;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** The buy and checkout steps the purchase job tests share: what a user taps on these screens. */
final class Checkout {

    private Checkout() {
    }

    /** Drawer "Buy tickets", then the travel area picked in the spinner. */
    static void openBuyTickets(MainActivity main, String area) throws Exception {
        AppDriver.openDrawerItem(main, R.id.nav_buy_tickets);
        Spinner areas = main.findViewById(R.id.spinner_travel_area_selection);
        for (int i = 0; i < areas.getCount(); i++) {
            if (((Venue) areas.getItemAtPosition(i)).getName().equals(area)) {
                areas.setSelection(i);
            }
        }
        AppDriver.settle();
    }

    /** Taps the "+" of the product row with this label. */
    static void add(MainActivity main, String label) {
        ListView products = main.findViewById(R.id.lv_buy_tickets);
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            if (((Product) products.getAdapter().getItem(i)).getLabelName().equals(label)) {
                products.getAdapter().getView(i, null, products).findViewById(R.id.iv_plus).performClick();
                return;
            }
        }
        throw new AssertionError("no product " + label);
    }

    /** Signed in, a cart of these products from the area, "Purchase": the confirm screen. */
    static void toConfirmScreen(MainActivity main, String area, String... labels) throws Exception {
        openBuyTickets(main, area);
        for (String label : labels) {
            add(main, label);
        }
        main.findViewById(R.id.btn_purchase_tickets).performClick();
        AppDriver.settle();
    }

    /** Taps the saved card with these last four digits on the confirm screen. */
    static void tapCard(MainActivity main, String lastFour) {
        ListView cards = main.findViewById(R.id.lv_payment_method);
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            if (((Card) cards.getAdapter().getItem(i)).getLastFour().equals(lastFour)) {
                cards.performItemClick(cards.getAdapter().getView(i, null, cards), i, i);
                return;
            }
        }
        throw new AssertionError("no card " + lastFour);
    }

    /** Types an amount into the split-payment row of the card with these last four digits. */
    static void typeAmount(MainActivity main, String lastFour, String amount) throws Exception {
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

    /** The dialog on top, which must be showing. */
    static MaterialDialog dialog() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void press(DialogAction button) throws Exception {
        dialog().getActionButton(button).performClick();
        AppDriver.settle();
    }

    /** The server's receipts of the token's user, newest first: {orders: [...], pagination: {total_count, ...}}. */
    static JSONObject orders(String token) throws Exception {
        return call("GET", "/api/orders?page=1&count=1&oauth_token=" + token, null);
    }

    static int orderCount(String token) throws Exception {
        return orders(token).getJSONObject("pagination").getInt("total_count");
    }

    /** Gives the user a Visa *1881 that needs no CVV (split payment asks for none); returns its uuid. */
    static String addSpareCard(String token) throws Exception {
        return call("POST", "/api/cards", new JSONObject().put("oauth_token", token).put("card_number", "4012888888881881")
                .put("expiration_month", "12").put("expiration_year", "2031").put("cvv2", "321"))
                .getJSONObject("card").getString("uuid");
    }

    static void deleteCard(String token, String uuid) throws Exception {
        call("DELETE", "/api/cards/" + uuid + "?oauth_token=" + token, null);
    }

    static JSONObject call(String method, String path, JSONObject body) throws Exception {
        RequestBody content = body == null ? null : RequestBody.create(MediaType.parse("application/json"), body.toString());
        String answer = new OkHttpClient().newCall(new Request.Builder().url(AppDriver.SERVER + path).method(method, content).build())
                .execute().body().string();
        return new JSONObject(answer).getJSONObject("data");
    }
}
