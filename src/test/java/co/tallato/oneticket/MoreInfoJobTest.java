/*
 * Walks the More info section and checks what each entry launches: the contact entries start an
 * email chooser and a phone call intent, a social entry starts a view intent, and FAQ loads the
 * server's page in a web view. Intents are read from the shadow activity's queue of started
 * activities, one per tap, in tap order. Sub-screens are left by popping the fragment back stack.
 * The FAQ address is then fetched over HTTP to show the server really serves that page.
 */
package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import co.tallato.R;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.concurrent.TimeUnit;

import localserver.TicketingServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * More info: contact us by email or phone, the social media pages and the FAQ page, which the
 * server on this machine serves.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreInfoJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TicketingServer.startOnce();
    }

    @Test
    public void contactSocialMediaAndFaq() throws Exception {
        MainActivity main = AppDriver.start();
        // Granted before any tap; the call check that follows expects a call action.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppDriver.openDrawerItem(main, R.id.nav_more_info);

        AppDriver.tap(AppDriver.shownScreen(main).getView(), "Contact us");
        AppDriver.tap(AppDriver.shownScreen(main).getView(), "Email us");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Email goes through a chooser, so the mailto intent itself is read from the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("info@transit.example", email.getData().getSchemeSpecificPart());
        AppDriver.tap(AppDriver.shownScreen(main).getView(), "Call us");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is compared with its spaces, as the data string carries it.
        assertEquals("tel:0123 456 7890", call.getDataString());
        // Returns to the More info list before the next section is opened.
        back(main);

        AppDriver.tap(AppDriver.shownScreen(main).getView(), "Social media");
        AppDriver.tap(AppDriver.shownScreen(main).getView(), "Twitter");
        Intent twitter = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("https://twitter.com/transit_example", twitter.getDataString());
        back(main);

        AppDriver.tap(AppDriver.shownScreen(main).getView(), "FAQ");
        String faq = shadowOf((WebView) AppDriver.shownScreen(main).getView()).getLastLoadedUrl();
        assertEquals(AppDriver.SERVER + "/web/faq.html", faq);
        // Fetching the address the web view loaded checks that the server answers it with an HTML
        // page, not only that the app built the address.
        Response page = new OkHttpClient().newCall(new Request.Builder().url(faq).build()).execute();
        assertEquals(200, page.code());
        assertTrue(page.body().string().contains("<h1>"));
    }

    private static void back(MainActivity main) {
        // popBackStackImmediate runs the pop at once; idling the main looper for 200 ms lets
        // posted work finish before the next lookup.
        main.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
    }
}
