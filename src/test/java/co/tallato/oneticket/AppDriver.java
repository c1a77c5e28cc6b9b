package co.tallato.oneticket;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.concurrent.TimeUnit;

import localserver.TicketingServer;

import org.robolectric.Robolectric;

/**
 * Drives the app as a user does, for the job tests: starts the replacement server and the app from its
 * launcher, opens drawer items and lets the server's answers arrive.
 */
public final class AppDriver {
    public static final String SERVER = "http://localhost:8765";

    private AppDriver() {
    }

    /** The launcher's splash hands on to MainActivity, which is returned once Home has loaded. */
    public static MainActivity start() throws Exception {
        TicketingServer.startOnce();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    /** Chooses a drawer item, as a tap on it does. */
    public static void openDrawerItem(MainActivity main, int itemId) throws Exception {
        Menu menu = NavigationDrawerMasterActivity.navigationView.getMenu();
        main.onNavigationItemSelected(menu.findItem(itemId));
        settle();
    }

    public static Fragment shownScreen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the view showing this text (its nearest ancestor that takes clicks), as a user does. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap showing \"" + text + "\"");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
    }

    /** The visible TextView within view showing this text, or null. */
    public static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the server's answers arrive and the main looper run what they post. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The token the account server's sign-in form gives (what the sign-in web page receives). */
    public static String token(String username, String password) throws Exception {
        OkHttpClient http = new OkHttpClient();
        http.setFollowRedirects(false);
        Response response = http.newCall(new Request.Builder().url(SERVER + "/account/oauth2/authorize")
                .post(new FormEncodingBuilder().add("client_id", "oneticket-android")
                        .add("redirect_uri", SERVER + "/account/oauth2/done").add("response_type", "token")
                        .add("username", username).add("password", password).build())
                .build()).execute();
        return response.header("Location").replaceFirst(".*[#&]access_token=([^&]*).*", "$1");
    }

    /** Signs a user in through the SDK, for jobs that start signed in (the sign-in job itself has its own test). */
    public static void signIn(Context context, String username, String password) throws Exception {
        TallatoSDK.SDKUtility.setAuthToken(context, token(username, password));
    }
}
