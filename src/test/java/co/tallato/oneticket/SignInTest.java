/*
 * Covers the sign-in flow end to end against the local server. The drawer or the use-tickets
 * button starts SignInActivity, the account page is filled in, and the activity's result is handed
 * back to MainActivity; the tests then check the session, the user details, the home screen and
 * which drawer items show. Robolectric does not start an activity by itself, so each started
 * activity is read from MainActivity's shadow and built by hand, and its result is fed back with
 * receiveResult. The rule from AppDriver wraps every test, and the field holds the activity each
 * test starts.
 */
package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import co.tallato.Helpers.AppConstants;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.SignInActivity;
import co.tallato.oneticket.MVP.view.home_screen.HomeScreen;
import co.tallato.sdk.DialogActivity;
import co.tallato.sdk.TallatoSDK;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;


import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drawer "sign in" → SignInActivity on the account server's page → token from the redirect →
 * /users/self → Home with "sign out"; sign out; a wrong password; a forced sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private MainActivity main;

    @Rule
    public final TestRule signedOutStartAndLeave = AppDriver.signedOutStartAndLeave();

    @Test
    public void signInFromDrawerThenSignOut() throws Exception {
        main = AppDriver.start();
        signIn(main, "alice", "alice-pass1");

        assertTrue(TallatoSDK.isLoggedIn());
        assertEquals("Alice Rider", AppConstants.getCurrentUserName());
        assertEquals("alice@mail.example", TallatoSDK.SDKUtility.getUserInfo().getEmail());
        assertTrue(AppDriver.shownScreen(main) instanceof HomeScreen);
        // navigationView is a static field read from the drawer activity class, and the same menu
        // object is checked again after sign out.
        Menu drawer = NavigationDrawerMasterActivity.navigationView.getMenu();
        assertTrue(drawer.findItem(R.id.nav_sign_out).isVisible());
        assertFalse(drawer.findItem(R.id.nav_sign_in).isVisible());

        AppDriver.openDrawerItem(main, R.id.nav_sign_out);

        assertFalse(TallatoSDK.isLoggedIn());
        // Signing out must also drop the stored token, not just the signed-in flag.
        assertNull(TallatoSDK.SDKUtility.getAuthToken());
        assertTrue(AppDriver.shownScreen(main) instanceof HomeScreen);
        assertTrue(drawer.findItem(R.id.nav_sign_in).isVisible());
        assertFalse(drawer.findItem(R.id.nav_sign_out).isVisible());
    }

    /** From the use-tickets screen's sign-in button this time. */
    @Test
    public void wrongPasswordStaysSignedOutWithServerMessage() throws Exception {
        main = AppDriver.start();
        AppDriver.openDrawerItem(main, R.id.nav_use_tickets);
        main.findViewById(R.id.useTicketsLoginButton).performClick();
        SignInActivity signIn = startedSignIn(main);

        // The page text is returned so that the server's error message can be checked.
        String page = AppDriver.signInOnPage(signIn, "alice", "not-her-password");

        assertTrue(page.contains("The username or password is not correct."));
        // A refused password keeps the sign-in screen open for another try.
        assertFalse(signIn.isFinishing());
        assertFalse(TallatoSDK.isLoggedIn());
    }

    /** The user reports this device lost from another device; the app's next call signs it out. */
    @Test
    public void deviceReportedLostForcesSignOut() throws Exception {
        main = AppDriver.start();
        signIn(main, "bob", "bob-pass1");
        // Reads this installation's device uuid from the user's own record.
        String thisDevice = new JSONObject(get(AppDriver.SERVER + "/api/users/self?oauth_token="
                + TallatoSDK.SDKUtility.getAuthToken())).getJSONObject("data")
                .getJSONObject("device_app_installation").getString("uuid");
        // A second token for the same account stands for the other device.
        String otherDevice = AppDriver.token("bob", "bob-pass1");
        // Redirects are not followed, and the response is ignored; only the server-side effect of
        // the post matters.
        post(AppDriver.SERVER + "/account/settings/connections", new FormEncodingBuilder()
                .add("oauth_token", otherDevice).add("device", thisDevice));

        // Going home is the step after which the lost-device dialog must have been started.
        AppDriver.openDrawerItem(main, R.id.nav_home);

        ShadowActivity.IntentForResult dialog = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DialogActivity.class.getName(), dialog.intent.getComponent().getClassName());
        // A default of -1 makes a missing dialog-type extra fail the check.
        assertEquals(DialogActivity.DEVICE_LOST_DIALOG, dialog.intent.getIntExtra(DialogActivity.EXTRA_KEY_DIALOG_TYPE, -1));
        // The dialog activity is built from the same intent and set up by hand, since Robolectric
        // does not start it.
        ActivityController<DialogActivity> shown = Robolectric.buildActivity(DialogActivity.class, dialog.intent).setup();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog must finish its activity, and the app must then be signed out.
        assertTrue(shown.get().isFinishing());
        shown.pause().stop().destroy();
        assertFalse(TallatoSDK.isLoggedIn());
        // Hands MainActivity a cancelled result for the dialog, as it would get once the dialog
        // closes.
        shadowOf(main).receiveResult(dialog.intent, Activity.RESULT_CANCELED, null);
        AppDriver.settle();
        assertTrue(AppDriver.shownScreen(main) instanceof HomeScreen);
        assertTrue(NavigationDrawerMasterActivity.navigationView.getMenu().findItem(R.id.nav_sign_in).isVisible());
    }

    /**
     * Chooses "sign in" in the drawer, signs in on the account server's page and returns to the app
     * (MainActivity pauses while the sign-in screen is in front and gets its result on return).
     */
    private static void signIn(MainActivity main, String username, String password) throws Exception {
        AppDriver.openDrawerItem(main, R.id.nav_sign_in);
        SignInActivity signIn = startedSignIn(main);
        // Robolectric leaves MainActivity resumed when another activity starts, so the pause is
        // done by hand and matched by the resume below.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        AppDriver.signInOnPage(signIn, username, password);
        assertTrue(signIn.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        // This takes the intent that startedSignIn only peeked at, and the OK result is then
        // delivered against it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppDriver.settle();
    }

    private static SignInActivity startedSignIn(MainActivity main) {
        // Peeks, leaving the intent queued so signIn can still take it afterwards.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume on a new SignInActivity built from that intent.
        return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
    }

    private static String get(String url) throws Exception {
        // No status check here, so an error page's body is returned like any other.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    private static Response post(String url, FormEncodingBuilder form) throws Exception {
        OkHttpClient http = new OkHttpClient();
        // With redirects off, the response is the post's own answer rather than the page it points
        // to.
        http.setFollowRedirects(false);
        return http.newCall(new Request.Builder().url(url).post(form.build()).build()).execute();
    }
}
