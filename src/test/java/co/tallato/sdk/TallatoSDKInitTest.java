package co.tallato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import co.tallato.oneticket.AppDriver;

import localserver.TicketingServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J1/J5: the SDK starts from its assets, device id and encrypted databases, and once a user is
 * signed in, a start after an app update tells the server the new app version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TallatoSDKInitTest {
    private static final String SERVER = "http://localhost:8765";
    private static final String REDIRECT_URI = SERVER + "/account/oauth2/done";
    private final OkHttpClient http = new OkHttpClient();

    @Test
    public void startReadsTheAssetsAndUploadsANewAppVersion() throws Exception {
        TicketingServer.startOnce();
        Context context = RuntimeEnvironment.getApplication();
        TallatoSDK.setupEnvironment("One Ticket", "oneticket-android", SERVER + "/api", SERVER + "/account", REDIRECT_URI, false);

        TallatoSDK.initInBackground(context);

        assertTrue(TallatoSDK.isInitialized());
        assertFalse(TallatoSDK.isLoggedIn());
        assertEquals("1.0", TallatoSDK.SDKUtility.getAppVersion());
        assertEquals(1, TallatoSDK.getDbVersion());
        assertEquals("One Ticket", TallatoSDK.SDKUtility.getV3Configuration().getHeaderText());
        assertNotNull(TallatoSDK.SDKUtility.getDeviceOsi());

        String token = AppDriver.token("alice", "alice-pass1");
        assertTrue(TallatoSDK.SDKUtility.setAuthToken(context, token));
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.1.0";

        TallatoSDK.initInBackground(context);

        assertTrue(TallatoSDK.isLoggedIn());
        String serverAppVersion = null;
        for (int i = 0; i < 50 && !"1.1".equals(serverAppVersion); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            serverAppVersion = get("/api/users/self?oauth_token=" + token).getJSONObject("data")
                    .getJSONObject("device_app_installation").getString("app_version");
        }
        assertEquals("1.1", serverAppVersion);
    }

    private JSONObject get(String path) throws Exception {
        return new JSONObject(http.newCall(new Request.Builder().url(SERVER + path).build()).execute().body().string());
    }
}
