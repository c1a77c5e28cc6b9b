/*
 * Drives Settings → Payment methods for a signed-in user against the local ticketing server.
 * Before each test the server is started once, the user is signed in, the activity started and the
 * list opened; afterwards the activity is released. The add-card form is filled key by key so the
 * fields' watchers format and classify the input as they would for typing, and a list row is
 * swiped and its delete tapped with raw touch events sent to the list. Each outcome is checked
 * both on screen and in the server's card list.
 */
package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.tallato.MVP.View.settings.payment_methods.AddCard;
import co.tallato.MVP.View.settings.payment_methods.PaymentMethodsViewImpl;
import co.tallato.MVP.View.settings.payment_methods.snappycardentry.CreditCard;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;

import localserver.TicketingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Settings → Payment methods lists the user's cards; "Add a card" takes the form's fields to
 * POST /cards and returns to the list; a row swiped away and then deleted is gone (DELETE /cards/{uuid}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaymentMethodsTest {

    private MainActivity main;

    @Before
    public void openPaymentMethods() throws Exception {
        TicketingServer.startOnce();
        // Sign-in comes before start and uses the application context, not an activity.
        AppDriver.signIn(RuntimeEnvironment.getApplication(), "alice", "alice-pass1");
        main = AppDriver.start();
        AppDriver.openDrawerItem(main, R.id.nav_settings);
        // The entry is found by its text anywhere in the window's views.
        AppDriver.tap(main.getWindow().getDecorView(), "Payment methods");
        AppDriver.settle();
    }

    @After
    public void leave() {
        AppDriver.leave(main);
    }

    @Test
    public void listAddAndSwipeDeleteCard() throws Exception {
        View screen = main.findViewById(R.id.container);
        assertNotNull(AppDriver.withText(screen, "Visa - *4242"));
        assertNotNull(AppDriver.withText(screen, "MasterCard - *4444"));

        fillCardForm("Work card", "4012888888881881");
        // The detected card type is read from the image view's tag, set by the form from the typed
        // number.
        assertEquals(CreditCard.VISA, main.findViewById(R.id.creditCardImageView).getTag());
        // The four typed digits come back with a slash, showing that the expiry field's formatting
        // ran as the keys arrived.
        assertEquals("12/30", ((EditText) main.findViewById(R.id.expirationField)).getText().toString());
        main.findViewById(R.id.saveCard).performClick();
        AppDriver.settle();

        assertTrue(AppDriver.shownScreen(main) instanceof PaymentMethodsViewImpl);
        // The server's card list is searched as JSON text for the new last four digits.
        assertTrue(serverCards().contains("\"last_four\":\"1881\""));
        RecyclerView cards = main.findViewById(R.id.creditCardRecView);
        TextView added = AppDriver.withText(cards, "Visa - *1881");
        // The gesture needs the whole row view, not the text inside it.
        View row = cards.findContainingItemView(added);

        swipe(cards, row);
        AppDriver.settle();
        // After the swipe the row stays and shows its swipe-delete strip.
        View undoView = row.findViewById(R.id.ll_swipe_del);
        assertEquals(View.VISIBLE, undoView.getVisibility());
        // The delete text is tapped by touch through the list, so the list's own touch handling
        // runs the delete rather than a direct click.
        tap(cards, row.findViewById(R.id.txt_delete));
        AppDriver.settle();

        assertFalse(serverCards().contains("\"last_four\":\"1881\""));
        assertEquals(null, AppDriver.withText(cards, "Visa - *1881"));
        assertNotNull(AppDriver.withText(cards, "Visa - *4242"));
    }

    @Test
    public void invalidCardNumberShowsServerErrorAndStays() throws Exception {
        // A number the server rejects: after saving, the form stays with the server's message, and
        // no card ending in those digits exists.
        fillCardForm("Typo card", "4012888888881882");
        main.findViewById(R.id.saveCard).performClick();
        AppDriver.settle();

        assertTrue(AppDriver.shownScreen(main) instanceof AddCard);
        assertNotNull(AppDriver.withText(main.getWindow().getDecorView(), "The card number is not valid."));
        assertFalse(serverCards().contains("\"last_four\":\"1882\""));
    }

    /** Opens the add-card form from the menu and types the fields as a user does, key by key. */
    private void fillCardForm(String nickname, String number) throws Exception {
        // The menu item is clicked through the activity shadow rather than by tapping a view.
        shadowOf(main).clickMenuItem(R.id.add_new_card);
        AppDriver.settle();
        assertTrue(AppDriver.shownScreen(main) instanceof AddCard);
        type(R.id.cardNickname, nickname);
        type(R.id.creditCardNumberField, number);
        // Settled after the number and before the expiry, so work posted while the number was
        // typed runs first.
        AppDriver.settle();
        type(R.id.expirationField, "1230");
        type(R.id.cvvField, "123");
        type(R.id.zipCodeField, "10001");
    }

    private void type(int fieldId, String text) {
        EditText field = main.findViewById(fieldId);
        field.requestFocus();
        // Appending one character at a time fires the text watchers once per key, as typing does;
        // setting the whole text would fire them once.
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private String serverCards() throws Exception {
        // Checkout.call returns the response's data object; its cards field is compared as JSON
        // text.
        return Checkout.call("GET", "/api/payment_methods?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken(), null).get("cards").toString();
    }

    /** A finger drags the row sideways across most of the list's width. */
    private static void swipe(RecyclerView list, View row) {
        // y is the row's vertical centre in the list's coordinates.
        float y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves in 40-pixel steps up to 80% of the list width, each event timed that many
        // milliseconds after the down; for a list 720 pixels wide the moves run at 40, 80 … 560
        // and the up lands at 576.
        for (int x = 40; x <= list.getWidth() * 0.8f; x += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, list.getWidth() * 0.8f, y, 0));
    }

    /** A finger taps the view (a part of a row of the list). */
    private static void tap(RecyclerView list, View view) {
        int[] listAt = new int[2];
        int[] viewAt = new int[2];
        list.getLocationInWindow(listAt);
        view.getLocationInWindow(viewAt);
        // Window positions are subtracted so the point is in the list's own coordinates, which its
        // dispatchTouchEvent uses; adding half the size aims at the view's centre.
        float x = viewAt[0] - listAt[0] + view.getWidth() / 2f;
        float y = viewAt[1] - listAt[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
