package co.tallato.oneticket;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.SignInActivity;
import co.tallato.sdk.TallatoSDK;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.test.platform.app.InstrumentationRegistry;

import localserver.TicketingServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Drives the app as a user does, for the job tests: starts the replacement server and the app from its
 * launcher, opens drawer items and lets the server's answers arrive.
 */
public final class AppDriver {
    public static final String SERVER = "http://localhost:8765";

    /** The MainActivity start() returned last. */
    private static MainActivity started;

    private AppDriver() {
    }

    /**
     * A fresh install starts signed out (the SDK's state outlives a test in this JVM); after the test the
     * user signs out and leaves the app it started: the screens let go of the app-wide connection callbacks.
     */
    public static TestRule signedOutStartAndLeave() {
        return new ExternalResource() {
            @Override
            protected void before() {
                started = null;
                TallatoSDK.logout(RuntimeEnvironment.getApplication());
            }

            @Override
            protected void after() {
                leave(started);
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(started);
            }
        };
    }

    /** The launcher's splash hands on to MainActivity, which is returned once Home has loaded. */
    public static MainActivity start() throws Exception {
        TicketingServer.startOnce();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        started = main;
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

    /** The home screen's tile with this title, its list scrolled to it and laid out; null if none. */
    public static View tile(MainActivity main, String title) {
        RecyclerView tiles = main.findViewById(R.id.homeRecyclerView);
        for (int position = 0; position < tiles.getAdapter().getItemCount(); position++) {
            tiles.scrollToPosition(position);
            tiles.measure(View.MeasureSpec.makeMeasureSpec(tiles.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(tiles.getHeight(), View.MeasureSpec.EXACTLY));
            tiles.layout(tiles.getLeft(), tiles.getTop(), tiles.getRight(), tiles.getBottom());
            for (int i = 0; i < tiles.getChildCount(); i++) {
                TextView tileTitle = tiles.getChildAt(i).findViewById(R.id.tileTitle);
                if (tileTitle != null && title.contentEquals(tileTitle.getText())) {
                    return tiles.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Fills in the form of the page the sign-in web view shows and sends it as the page does; the
     * web view then follows the server's answer (under Robolectric it loads nothing, so its
     * client is told of the redirect and the page load). Returns the answer's page.
     */
    public static String signInOnPage(SignInActivity signIn, String username, String password) throws Exception {
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        OkHttpClient http = new OkHttpClient();
        http.setFollowRedirects(false);
        String page = http.newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute().body().string();
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\"").matcher(page);
        if (!action.find()) {
            throw new AssertionError("no sign-in form");
        }
        FormEncodingBuilder form = new FormEncodingBuilder().add("username", username).add("password", password);
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(page);
        while (hidden.find()) {
            form.add(hidden.group(1), hidden.group(2).replace("&quot;", "\"").replace("&lt;", "<")
                    .replace("&gt;", ">").replace("&#39;", "'").replace("&amp;", "&"));
        }
        Response answer = http.newCall(new Request.Builder().url(action.group(1)).post(form.build()).build()).execute();
        String url = answer.code() == 302 ? answer.header("Location") : action.group(1);
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (!client.shouldOverrideUrlLoading(web, url)) {
            client.onPageStarted(web, url, null);
            client.onPageFinished(web, url);
        }
        return answer.body().string();
    }

    /** Connectivity as the system reports it, with its broadcast. */
    public static void setOnline(Context context, boolean online) throws Exception {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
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

    /** Buys qty of a product with alice's Visa (price in cents each), as the app's order does; returns data.passes. */
    public static JSONArray order(String token, String product, int qty, int price, boolean toDevice) throws Exception {
        String body = "{\"oauth_token\":\"" + token + "\",\"trace_number\":\"" + System.nanoTime() + "\",\"save_to_device\":"
                + toDevice + ",\"process\":true,\"fulfill_digital_passes\":true,\"items\":[{\"product_uuid\":\"" + product
                + "\",\"qty\":" + qty + "}],\"payments\":[{\"card_uuid\":\"ca000000-0000-4000-8000-000000000001\",\"amount\":"
                + qty * price + "}]}";
        Response response = new OkHttpClient().newCall(new Request.Builder().url(SERVER + "/api/orders")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute();
        return new JSONObject(response.body().string()).getJSONObject("data").getJSONArray("passes");
    }

    /** The server's passes of the token's user now (GET /passes): those it may use, then those locked to other devices. */
    public static JSONArray serverPasses(String token) throws Exception {
        Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(SERVER + "/api/passes?oauth_token=" + token).build()).execute();
        JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
        JSONArray all = data.getJSONArray("passes");
        for (int i = 0; i < data.getJSONArray("locked_passes").length(); i++) {
            all.put(data.getJSONArray("locked_passes").get(i));
        }
        return all;
    }

    /** Lays the list out at each position and returns the row showing the text (null if none). */
    public static View row(RecyclerView list, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (withText(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Leaves the app signed out with no screen listening for connection changes, as the next test expects. */
    public static void leave(MainActivity main) {
        if (main == null) {
            return;
        }
        TallatoSDK.logout(main);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, new Fragment()).commitNowAllowingStateLoss();
    }
}
