/*
 * Drives the confirm step of a purchase end to end against the server. Each test signs in, reaches
 * the confirm screen through Checkout with a cart from one area, taps a saved card and presses
 * through the dialogs that follow. Order counts are read from the server before and after, so the
 * assertions compare deltas rather than absolute numbers, whatever earlier tests left on the
 * account. The paying test also counts cached passes; the CVV test checks that nothing was
 * ordered.
 */
package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import co.tallato.R;
import co.tallato.oneticket.MVP.view.use_tickets.SelectTripsScreen;
import co.tallato.sdk.Pass;
import co.tallato.sdk.PassCacheDatabaseManager;
import co.tallato.sdk.TallatoSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The confirm screen lists the user's cards; tapping one asks (first time) where to keep the
 * tickets, then for confirmation, and the order goes to the server; the new pass is cached and
 * the success dialog leads to the trip list. A card that needs its CVV is refused without it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPurchaseTest {
    private MainActivity main;

    @After
    public void leave() {
        AppDriver.leave(main);
    }


    @Test
    public void payWithSavedCard() throws Exception {
        main = AppDriver.start();
        AppDriver.signIn(main, "alice", "alice-pass1");
        // Baseline read before buying, so the later check is one more than whatever the account
        // already held.
        int orders = Checkout.orderCount(TallatoSDK.SDKUtility.getAuthToken());
        int cached = cachedPasses(main).size();
        Checkout.toConfirmScreen(main, "Metro Area", "Day Pass");

        // The first dialog asks where to keep the tickets; choosing the device radio and pressing
        // positive moves on to the confirmation dialog.
        Checkout.tapCard(main, "4242");
        MaterialDialog storage = Checkout.dialog();
        ((RadioButton) storage.getCustomView().findViewById(R.id.dialog_ticket_save_location_device_radio)).setChecked(true);
        Checkout.press(DialogAction.POSITIVE);
        // The confirmation text starts with the cart total and ends with the chosen card, so both
        // ends are checked instead of the whole sentence.
        TextView content = Checkout.dialog().getCustomView().findViewById(R.id.content);
        assertTrue(content.getText().toString().startsWith("£8.00"));
        assertTrue(content.getText().toString().endsWith("Visa 4242"));
        Checkout.press(DialogAction.POSITIVE);

        assertEquals(main.getString(R.string.confirm_purchase_dialog_title_success), Checkout.dialog().getTitleView().getText().toString());
        // The order reached the server and the new pass was stored on the device: both counts must
        // grow by exactly one.
        assertEquals(orders + 1, Checkout.orderCount(TallatoSDK.SDKUtility.getAuthToken()));
        ArrayList<Pass> passes = cachedPasses(main);
        assertEquals(cached + 1, passes.size());
        // The success dialog's positive button leads to the trip list.
        Checkout.press(DialogAction.POSITIVE);
        assertTrue(AppDriver.shownScreen(main) instanceof SelectTripsScreen);
    }

    @Test
    public void cardNeedingCvvIsRefusedWithout() throws Exception {
        main = AppDriver.start();
        AppDriver.signIn(main, "alice", "alice-pass1");
        int orders = Checkout.orderCount(TallatoSDK.SDKUtility.getAuthToken());
        Checkout.toConfirmScreen(main, "Metro Area", "Single Ride");

        Checkout.tapCard(main, "4444");
        // These two presses step past the dialogs that come before the CVV prompt.
        Checkout.press(DialogAction.POSITIVE);
        Checkout.press(DialogAction.POSITIVE);
        EditText cvv = Checkout.dialog().getCustomView().findViewById(R.id.required_cvn_edittext);
        // The CVV field must start empty and is left so; the next press submits without it.
        assertEquals("", cvv.getText().toString());
        Checkout.press(DialogAction.POSITIVE);

        // Refusal shows as the dialog closing with the server's count still equal to the baseline.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(orders, Checkout.orderCount(TallatoSDK.SDKUtility.getAuthToken()));
    }

    /**
     * Passes the device cache returns for the current time.
     */
    private static ArrayList<Pass> cachedPasses(MainActivity main) {
        return PassCacheDatabaseManager.getInstance(main).getAllCachedPasses(new GregorianCalendar());
    }
}
