/*
 * Exercises the settings screen of a running app against the local ticketing server, which is
 * started once for the class. One test follows the navigation rows: the profile and privacy pages,
 * which are shown in a WebView and also fetched over HTTP to check their content, the
 * acknowledgements text, sign out and sign in. The other three tests drive the PIN dialogs. The
 * helpers share one pattern: enter types a PIN into the newest MaterialDialog and presses its
 * positive button, back pops the fragment back stack, and both run the main looper so the next
 * dialog or screen is in place before the following step.
 */
package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.settings.pin.PinViewImpl;
import co.tallato.R;
import co.tallato.SignInActivity;
import co.tallato.oneticket.MVP.view.home_screen.HomeScreen;
import co.tallato.sdk.TallatoSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.concurrent.TimeUnit;

import localserver.TicketingServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings rows open the account server's pages, the legal pages and the acknowledgements,
 * sign out and sign in; a PIN is set from its row, kept when its screen opens again, reset, and asked for
 * when the settings open (three wrong PINs sign the user out).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, since every test signs in against it.
        TicketingServer.startOnce();
    }

    @Test
    public void rowsOpenTheAccountPagesAcknowledgementsAndSignOut() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, "bob", "bob-pass1");
        AppDriver.openDrawerItem(main, R.id.nav_settings);

        AppDriver.tap(AppDriver.shownScreen(main).getView(), "Your profile");
        String profile = shownPage(main);
        // The profile URL carries the session's auth token as a query parameter, so it is compared
        // with the token read back after sign-in.
        assertEquals(AppDriver.SERVER + "/account/settings/basic?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken(), profile);
        // Fetching the same URL outside the app shows that the server answers with the signed-in
        // account's page for that token.
        assertTrue(fetch(profile).contains("Username: bob"));
        back(main);

        AppDriver.tap(AppDriver.shownScreen(main).getView(), "Privacy Policy");
        assertEquals(AppDriver.SERVER + "/web/privacy.html", shownPage(main));
        // Only checks that a page with a heading came back, not its wording.
        assertTrue(fetch(shownPage(main)).contains("<h1>"));
        back(main);

        AppDriver.tap(AppDriver.shownScreen(main).getView(), "Acknowledgments");
        // textOf ends each text with a newline, so a library name and its author sit on
        // consecutive lines.
        assertTrue(textOf(AppDriver.shownScreen(main).getView()).contains("Retrofit 2.0.0-beta2\nSquare"));
        back(main);

        AppDriver.tap(AppDriver.shownScreen(main).getView(), "Sign out");
        assertFalse(TallatoSDK.isLoggedIn());
        assertTrue(AppDriver.shownScreen(main) instanceof HomeScreen);

        AppDriver.openDrawerItem(main, R.id.nav_settings);
        AppDriver.tap(AppDriver.shownScreen(main).getView(), "Sign in");
        // "Sign in" starts an activity rather than a fragment, so it is read from the activity's
        // started intents.
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinIsSetKeptResetAndGuardsTheSettings() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, "bob", "bob-pass1");
        AppDriver.openDrawerItem(main, R.id.nav_settings);

        AppDriver.tap(AppDriver.shownScreen(main).getView(), "PIN lock");
        View pinScreen = AppDriver.shownScreen(main).getView();
        // Turning the switch on opens the PIN entry dialog.
        pinScreen.findViewById(R.id.pinCodeSwitch).performClick();
        enter(latestDialog(), "1234");
        // The PIN is read back as an int, so the typed "1234" is compared as 1234.
        assertEquals(1234, AppConstants.getPinCode());

        // Coming back to the settings makes the app ask for the PIN, and the right one is given.
        back(main);
        enter(latestDialog(), "1234");
        AppDriver.tap(AppDriver.shownScreen(main).getView(), "PIN lock");
        assertTrue(AppDriver.shownScreen(main) instanceof PinViewImpl);
        assertEquals("opening the PIN screen keeps the PIN", 1234, AppConstants.getPinCode());

        AppDriver.tap(AppDriver.shownScreen(main).getView(), "Reset PIN");
        MaterialDialog reset = latestDialog();
        ((EditText) reset.getCustomView().findViewById(R.id.currentPinTv)).setText("1234");
        ((EditText) reset.getCustomView().findViewById(R.id.newPinTv)).setText("5678");
        reset.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(5678, AppConstants.getPinCode());

        back(main);
        // The login check runs before each wrong PIN: the first two must not sign out, and only
        // the third may.
        for (int i = 0; i < 3; i++) {
            assertTrue(TallatoSDK.isLoggedIn());
            enter(latestDialog(), "1111");
        }
        assertFalse("three wrong PINs sign out", TallatoSDK.isLoggedIn());
        // The forced sign-out also clears the PIN.
        assertFalse(AppConstants.isPinSet());
    }

    /** "0000" reads back as no PIN, so the switch shows that none is set. */
    @Test
    public void pinOfZerosShowsNoPinSet() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, "bob", "bob-pass1");
        AppDriver.openDrawerItem(main, R.id.nav_settings);
        AppDriver.tap(AppDriver.shownScreen(main).getView(), "PIN lock");
        CompoundButton pinSwitch = AppDriver.shownScreen(main).getView().findViewById(R.id.pinCodeSwitch);
        pinSwitch.performClick();
        enter(latestDialog(), "0000");
        assertFalse(pinSwitch.isChecked());
    }

    /** A right PIN after a wrong one: the next time the settings ask, there are three tries again. */
    @Test
    public void rightPinAfterAWrongOneGivesThreeTriesAgain() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, "bob", "bob-pass1");
        AppDriver.openDrawerItem(main, R.id.nav_settings);
        AppDriver.tap(AppDriver.shownScreen(main).getView(), "PIN lock");
        AppDriver.shownScreen(main).getView().findViewById(R.id.pinCodeSwitch).performClick();
        enter(latestDialog(), "1234");

        back(main);
        // A wrong PIN followed by the right one; the right entry must reset the count of wrong
        // tries.
        enter(latestDialog(), "1111");
        enter(latestDialog(), "1234");
        // Opening a row and going back makes the settings ask for the PIN once more, with a fresh
        // count.
        AppDriver.tap(AppDriver.shownScreen(main).getView(), "PIN lock");
        back(main);
        enter(latestDialog(), "1111");
        enter(latestDialog(), "1111");
        assertTrue("two wrong PINs leave a try", TallatoSDK.isLoggedIn());
        enter(latestDialog(), "1111");
        assertFalse("the third wrong PIN signs out", TallatoSDK.isLoggedIn());
    }

    private static MaterialDialog latestDialog() {
        // The cast fails the test if the newest dialog is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void enter(MaterialDialog dialog, String pin) {
        dialog.getInputEditText().setText(pin);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Runs queued main-thread work, so whatever the button press leads to, such as the next
        // dialog, exists before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(MainActivity main) {
        main.getSupportFragmentManager().popBackStackImmediate();
        // Advances the main looper's clock by 200 ms, so work posted with a delay up to that long
        // on the return also runs.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
    }

    private static String shownPage(MainActivity main) {
        // The shown fragment's root view must be the WebView itself; the URL is the last one it
        // was told to load.
        return shadowOf((WebView) AppDriver.shownScreen(main).getView()).getLastLoadedUrl();
    }

    private static String textOf(View view) {
        // Walks the tree depth first in child order, appending each TextView's text and a newline,
        // whatever the view's visibility.
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view, so no
        // cast is tried on it.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            text.append(textOf(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static String fetch(String url) throws Exception {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, response.code());
        return response.body().string();
    }
}
