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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.concurrent.TimeUnit;

import localserver.TicketingServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as a user does, for the job tests: starts the replacement server and the app from its
 * launcher, opens drawer items and lets the server's answers arrive.
 */
public final class AppDriver {
    public static final String SERVER = "http://localhost:8765";

    /** The app run started last, ended by finish(). */
    private static ActivityController<MainActivity> running;

    private AppDriver() {
    }

    /** The launcher's splash hands on to MainActivity, which is returned once Home has loaded. */
    public static MainActivity start() throws Exception {
        TicketingServer.startOnce();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        running = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return running.get();
    }

    /**
     * Ends a test's app run as a user leaving it: the activity closes (its screens stop listening for
     * connection changes) and the user is signed out, so the SDK's state does not reach the next test.
     */
    public static void finish() {
        if (running != null) {
            running.pause().stop().destroy();
            running = null;
        }
        TallatoSDK.logout(RuntimeEnvironment.getApplication());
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

    /** Lets the server's answers arrive and the main looper run what they post. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the visible view showing this text (or its nearest clickable parent) within root, as a user does. */
    public static void tapText(View root, String text) throws InterruptedException {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The visible TextView within root whose text is this text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /**
     * Calls the server's API as the signed-in user (oauth_token added to the query or the JSON body), for
     * setting up or checking server data; returns the answer's data object.
     */
    public static JsonObject api(String method, String path, JsonObject body) throws Exception {
        String token = TallatoSDK.SDKUtility.getAuthToken();
        String url = SERVER + "/api" + path + (body == null ? (path.contains("?") ? "&" : "?") + "oauth_token=" + token : "");
        RequestBody requestBody = null;
        if (body != null) {
            body.addProperty("oauth_token", token);
            requestBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
        }
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).method(method, requestBody).build())
                .execute();
        return new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("data");
    }

    /** Signs a user in through the SDK, for jobs that start signed in (the sign-in job itself has its own test). */
    public static void signIn(Context context, String username, String password) throws Exception {
        TallatoSDK.logout(context);
        TallatoSDK.SDKUtility.setAuthToken(context, token(username, password));
    }
}
