/*
 * Robolectric tests that drive the SDK's start-up against a local ticketing server reached over
 * HTTP. Each test either configures the environment itself or starts the app through AppDriver,
 * then calls initInBackground. It then checks what the SDK exposes, what the server recorded (read
 * back with the shared OkHttp client), or which activity and dialog the start launched. Server
 * state is read and written only through its HTTP API, so each test builds its own sign-in,
 * version and database situation before asserting.
 */
package co.tallato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import co.tallato.Helpers.AppConstants;
import co.tallato.oneticket.AppDriver;
import co.tallato.oneticket.Helpers.OneTicketApplication;

import localserver.TicketingServer;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J1/J5: the SDK starts from its assets, device id and encrypted databases, and once a user is
 * signed in, a start after an app update tells the server the new app version. J6 and the forced
 * update run in the app, where the home screen and its requests call them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TallatoSDKInitTest {
    /**
     * Base URL of the local test server; the API, account and redirect URLs passed to the SDK are
     * all built from it.
     */
    private static final String SERVER = "http://localhost:8765";
    /**
     * OAuth redirect URI handed to setupEnvironment together with the API and account bases.
     */
    private static final String REDIRECT_URI = SERVER + "/account/oauth2/done";
    /**
     * One client serves both the get helper and the direct registration call; every request runs
     * synchronously through execute.
     */
    private final OkHttpClient http = new OkHttpClient();

    /**
     * Runs start-up twice. The first start is signed out and checks what init reads from its
     * assets and the device. The second is signed in with a raised package versionName and checks
     * that the new version reaches the server.
     */
    @Test
    public void startReadsTheAssetsAndUploadsANewAppVersion() throws Exception {
        TicketingServer.startOnce();
        Context context = RuntimeEnvironment.getApplication();
        // Done before initInBackground so the start-up works against the local server's API and
        // account URLs.
        TallatoSDK.setupEnvironment("One Ticket", "oneticket-android", SERVER + "/api", SERVER + "/account", REDIRECT_URI, false);

        // The checks run straight after this call, so the test relies on isInitialized already
        // being true when it returns.
        TallatoSDK.initInBackground(context);

        assertTrue(TallatoSDK.isInitialized());
        assertFalse(TallatoSDK.isLoggedIn());
        // Read with the later check, where versionName "1.1.0" comes back from the server as
        // "1.1": the app version is expected as major and minor only.
        assertEquals("1.0", TallatoSDK.SDKUtility.getAppVersion());
        assertEquals(1, TallatoSDK.getDbVersion());
        assertEquals("One Ticket", TallatoSDK.SDKUtility.getV3Configuration().getHeaderText());
        assertNotNull(TallatoSDK.SDKUtility.getDeviceOsi());

        // Gets a server token for a test account, and stores it so that the next init runs signed
        // in; setAuthToken reports success as true.
        String token = AppDriver.token("alice", "alice-pass1");
        assertTrue(TallatoSDK.SDKUtility.setAuthToken(context, token));
        // Robolectric's mutable PackageInfo lets the test raise the installed versionName, so the
        // second init sees an app update.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.1.0";

        // Second start: signed in and with a new version, so the version upload is expected; it
        // completes asynchronously, hence the polling below.
        TallatoSDK.initInBackground(context);

        assertTrue(TallatoSDK.isLoggedIn());
        String serverAppVersion = null;
        // Polls at most 50 times, 100 ms apart (about 5 s). Each round drains the main looper so
        // callbacks posted by the upload can run, then rereads the user's installation from the
        // server.
        for (int i = 0; i < 50 && !"1.1".equals(serverAppVersion); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            serverAppVersion = get("/api/users/self?oauth_token=" + token).getJSONObject("data")
                    .getJSONObject("device_app_installation").getString("app_version");
        }
        assertEquals("1.1", serverAppVersion);
    }

    /** J6: the app's first start registers the device installation and keeps the server's uuid (DAIU). */
    @Test
    @Config(application = OneTicketApplication.class)
    public void theAppsFirstStartRegistersTheDeviceInstallation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The app is started with OneTicketApplication, whose first run is expected to register
        // the installation and clear the first-run flag checked next.
        AppDriver.start();

        assertFalse(AppConstants.getIsFirstRun());
        // Registers again with the same client_id and the aii the SDK stored; the test expects the
        // server to answer with the uuid it already holds for that installation.
        JSONObject body = new JSONObject().put("client_id", "oneticket-android")
                .put("aii", IdentifiersDatabaseManager.getInstance(context).getAttribute("aii"));
        JSONObject registered = new JSONObject(http.newCall(new Request.Builder().url(SERVER + "/api/device_app_installations")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().body().string());
        assertEquals(registered.getJSONObject("data").getJSONObject("device_app_installation").getString("uuid"),
                TallatoSDK.SDKUtility.getDaiuToken(context));
    }

    /** J3/J5: a signed-in app below the server's minimum version is refused (10000) and offered the update. */
    @Test
    @Config(application = OneTicketApplication.class)
    public void anAppBelowTheServersMinimumVersionIsToldToUpdate() throws Exception {
        TicketingServer.startOnce();
        Context context = RuntimeEnvironment.getApplication();
        // Signs in through the app, then lowers versionName to "0.9.3" so the next init reports a
        // version below the server's minimum.
        AppDriver.signIn(context, "bob", "bob-pass1");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "0.9.3";
        TallatoSDK.initInBackground(context);
        // Separates the init's background work from the app start that follows, so the refusal is
        // in place when the app runs.
        AppDriver.settle();

        AppDriver.start();
        // Robolectric queues started activities in order; the loop drops the others until the
        // DialogActivity intent, ending on null if none was started.
        Intent dialogIntent = shadowOf((Application) context).getNextStartedActivity();
        while (dialogIntent != null && !DialogActivity.class.getName().equals(dialogIntent.getComponent().getClassName())) {
            dialogIntent = shadowOf((Application) context).getNextStartedActivity();
        }
        assertNotNull("the update dialog is started", dialogIntent);
        // The dialog-type extra chooses which dialog DialogActivity shows; the -1 default makes
        // the check fail if the extra is absent.
        assertEquals(DialogActivity.NEW_VERSION_DIALOG, dialogIntent.getIntExtra(DialogActivity.EXTRA_KEY_DIALOG_TYPE, -1));

        // Building the activity from the captured intent creates its MaterialDialog, which then
        // becomes the latest shadow dialog.
        Robolectric.buildActivity(DialogActivity.class, dialogIntent).setup();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.new_version_dialog_title), dialog.getTitleView().getText().toString());
        // The negative button is the exit choice, and pressing it is expected to sign the user
        // out.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse("exit signs out", TallatoSDK.isLoggedIn());
    }

    /** A pass cache left by SDK database version 1 gets every later column and table when the app is updated. */
    @Test
    public void anUpdateFromDatabaseVersionOneAddsTheLaterColumnsAndTables() throws Exception {
        // First lets init create the pass cache at the current version, then strips what the
        // upgrade adds, leaving a version-1 layout for onUpgrade to repair.
        TicketingServer.startOnce();
        Context context = RuntimeEnvironment.getApplication();
        TallatoSDK.setupEnvironment("One Ticket", "oneticket-android", SERVER + "/api", SERVER + "/account", REDIRECT_URI, false);
        TallatoSDK.initInBackground(context);
        PassCacheDatabaseManager cache = PassCacheDatabaseManager.getInstance(context);
        // The cache is encrypted with SQLCipher, and the stored auth token is passed as the
        // password that opens it.
        SQLiteDatabase db = cache.getWritableDatabase(UserAccountDatabaseManager.getInstance(context).getAuthToken());
        db.execSQL("DROP TABLE CachedActivationRestrictionsV2");
        db.execSQL("DROP TABLE CachedActivationRestrictionExceptions");
        db.execSQL("ALTER TABLE CachedPasses DROP COLUMN activation_restrictions");
        db.execSQL("ALTER TABLE CachedPasses DROP COLUMN product_requires_photo_status");

        // Calls the upgrade directly, from old version 1 to new version 2, as the open helper
        // would after an app update.
        cache.onUpgrade(db, 1, 2);

        // Each query throws if a named column or table is missing, so reaching the end means
        // onUpgrade restored all of them; the cursors are closed at once because only their
        // creation matters.
        db.rawQuery("SELECT activation_restrictions, product_requires_photo_status FROM CachedPasses", null).close();
        db.rawQuery("SELECT first_activation_only, activation_exception_restrictions FROM CachedActivationRestrictionsV2", null).close();
        db.rawQuery("SELECT activation_restriction_uuid FROM CachedActivationRestrictionExceptions", null).close();
    }

    /**
     * GETs a path on the test server and parses the body as JSON; callers add the oauth_token
     * query themselves.
     */
    private JSONObject get(String path) throws Exception {
        return new JSONObject(http.newCall(new Request.Builder().url(SERVER + path).build()).execute().body().string());
    }
}
