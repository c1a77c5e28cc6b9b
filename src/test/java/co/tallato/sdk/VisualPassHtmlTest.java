package co.tallato.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import co.tallato.R;
import co.tallato.oneticket.AppDriver;
import co.tallato.oneticket.MainActivity;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * A pass in use whose event has a visual-pass template is shown by the SDK's public call through
 * V3_Activity as the HTML5 pass: the template and its JS library were fetched and cached with the
 * passes, and the page is given the signed-in user and the passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VisualPassHtmlTest.RecordingWebView.class)
public class VisualPassHtmlTest {
    private MainActivity main;
    private ActivityController<V3_Activity> visualPass;

    @After
    public void leave() {
        if (visualPass != null) {
            visualPass.pause().stop().destroy();
        }
        AppDriver.leave(main);
    }

    @Test
    public void passInUseShownByTemplateWithUsersData() throws Exception {
        main = AppDriver.start();
        AppDriver.signIn(main, "alice", "alice-pass1");
        new GetUserInfoRequest(main, main, null).execute();
        AppDriver.settle();
        String token = TallatoSDK.SDKUtility.getAuthToken();
        String uuid = AppDriver.order(token, "9d000000-0000-4000-8000-000000000001", 1, 275, true).getJSONObject(0).getString("uuid");
        new OkHttpClient().newCall(new Request.Builder().url(AppDriver.SERVER + "/api/passes/" + uuid + "/uses")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"oauth_token\":\"" + token + "\"}")).build()).execute();
        // Use tickets loads the passes, which caches them with their template and its JS library.
        AppDriver.openDrawerItem(main, R.id.nav_use_tickets);

        TallatoSDK.SDKUtility.displayTickets(main, TallatoSDK.getActivePasses(main, new GregorianCalendar()));
        visualPass = Robolectric.buildActivity(V3_Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        V3_Activity activity = visualPass.get();
        AppDriver.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof V3_Html_ViewImpl);
        String page = new String(Files.readAllBytes(new File(activity.getFilesDir(), "template.html").toPath()), "UTF-8");
        assertTrue(page.contains("<script>/* Visual pass library") && !page.contains("%%JS_Libraries%%"));

        WebView web = activity.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file://" + activity.getFilesDir() + "/template.html");
        String initialize = RecordingWebView.urls.get(RecordingWebView.urls.size() - 2);
        assertTrue(initialize, initialize.startsWith("javascript:initialize('{\\\"email\\\":\\\"alice@mail.example\\\""));
        assertTrue(initialize.contains("Alice Rider") && initialize.contains(uuid));
        assertTrue(RecordingWebView.urls.get(RecordingWebView.urls.size() - 1).startsWith("javascript:indicateActivation('[{"));
        // The template's "activated" redirect is taken by the app: the web view keeps the template page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file://" + activity.getFilesDir() + "/pass_action|activated"));
    }

    @Test
    public void aLibraryAnsweredWithAnErrorIsNotCachedAsItsSource() throws Exception {
        main = AppDriver.start();
        PassCacheDatabaseManager cache = PassCacheDatabaseManager.getInstance(main);
        String uuid = "7c000000-0000-4000-8000-0000000000ff";
        cache.downloadJavascripts(new JavascriptLibrary(uuid, "missing.js", AppDriver.SERVER + "/static/js/missing.js", null));
        assertNull(cache.getJavascriptLibrary(uuid));
    }

    /** Keeps every URL the web view is given (scripts included), as the page receives them in turn. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        static final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }
}
