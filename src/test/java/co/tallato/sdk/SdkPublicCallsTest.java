/*
 * Plays a separate app that uses the SDK: a plain Application and a bare Activity act as the
 * caller, and the SDK is set up by hand before each test against the local server. Requests report
 * through listeners that write into one-element arrays, and await polls those arrays while idling
 * the main looper, so each test reads the answer in line. Server state is checked with raw OkHttp
 * calls that bypass the SDK. Passes are ordered through AppDriver before the SDK screens under
 * test are started with them.
 */
package co.tallato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import co.tallato.oneticket.AppDriver;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

import localserver.TicketingServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The SDK's public calls as another app makes them: the addresses requests, the help-desk ticket,
 * UsePassesActivity with the caller's passes, and the database viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkPublicCallsTest {
    /**
     * One base address builds the SDK's API, account and redirect addresses in setup and the raw
     * requests in passStatus and the cache test, so all of them reach one server.
     */
    private static final String SERVER = "http://localhost:8765";
    /**
     * A bare Activity built fresh before each test; the requests take it as their context.
     */
    private Activity caller;

    @Before
    public void setUpTheSdk() throws Exception {
        TicketingServer.startOnce();
        TallatoSDK.setupEnvironment("One Ticket", "oneticket-android", SERVER + "/api", SERVER + "/account",
                SERVER + "/account/oauth2/done", false);
        // The SDK is initialised with the Robolectric application, since the plain Application in
        // @Config runs none of the app's own start work.
        TallatoSDK.initInBackground(RuntimeEnvironment.getApplication());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void addressesAreAddedListedEditedAndDeleted() throws Exception {
        AppDriver.signIn(caller, "bob", "bob-pass1");
        // A one-element final array lets the anonymous listener hand its result out; await polls
        // index 0 until it is set.
        final Address[] address = new Address[1];
        new AddAddressRequest(caller, new AddAddressRequest.AddAddressRequestListener() {
            @Override
            public void onAddAddressRequestSuccess(Address added) {
                address[0] = added;
            }

            @Override
            public void onAddAddressRequestError(BMErrors errors) {
                fail(errors.toString());
            }
        }, null, "Home", "1 Main St", "", "1", "Main St", "", "Springfield", "NY", "10001", "US", "", "", "", "").execute();
        await(address);
        // The new address is confirmed through a fresh list request rather than the returned
        // object, so the server's copy is what counts.
        assertTrue(uuidsOfAddresses().contains(address[0].getUuid()));

        final Address[] edited = new Address[1];
        new EditAddressRequest(caller, new EditAddressRequest.EditAddressRequestListener() {
            @Override
            public void EditAddressRequestSuccess(Address changed) {
                edited[0] = changed;
            }

            @Override
            public void EditAddressRequestError(BMErrors errors) {
                fail(errors.toString());
            }
        }, address[0], "Home", "2 Oak Ave", "", "2", "Oak Ave", "", "Shelbyville", "NY", "10002", "US", "", "", "", "").execute();
        await(edited);
        // The edit keeps the uuid and changes the city, so it updates the same address instead of
        // adding a new one.
        assertEquals(address[0].getUuid(), edited[0].getUuid());
        assertEquals("Shelbyville", edited[0].getCity());

        final Boolean[] deleted = new Boolean[1];
        new DeleteAddressRequest(caller, new DeleteAddressRequest.DeleteAddressRequestListener() {
            @Override
            public void onDeleteAddressRequestSuccess() {
                deleted[0] = true;
            }

            @Override
            public void onDeleteAddressRequestError(BMErrors errors) {
                fail(errors.toString());
            }
        }, null, address[0]).execute();
        await(deleted);
        // After the delete, a fresh listing must no longer contain the added address's uuid.
        assertFalse(uuidsOfAddresses().contains(address[0].getUuid()));
    }

    @Test
    public void anAddressWithoutCityIsRefused() throws Exception {
        AppDriver.signIn(caller, "bob", "bob-pass1");
        final BMErrors[] refused = new BMErrors[1];
        new AddAddressRequest(caller, new AddAddressRequest.AddAddressRequestListener() {
            @Override
            public void onAddAddressRequestSuccess(Address added) {
                fail("added without a city");
            }

            @Override
            public void onAddAddressRequestError(BMErrors errors) {
                refused[0] = errors;
            }
        }, null, "Work", "5 Elm St", "", "", "", "", "", "", "", "", "", "", "", "").execute();
        await(refused);
        assertEquals(30001, refused[0].getErrors().get(0).getCode());
    }

    @Test
    public void aHelpDeskTicketIsCreated() throws Exception {
        final Zendesk[] ticket = new Zendesk[1];
        new AddZendeskRequest(caller, new AddZendeskRequest.AddZendeskRequestListener() {
            @Override
            public void onAddZendeskRequestSuccess(Zendesk created) {
                ticket[0] = created;
            }

            @Override
            public void onAddZendeskRequestError(BMErrors errors) {
                fail(errors.toString());
            }
        }, null, "Ticket not shown", "My pass does not show.", "Bob Commuter", "bob@mail.example", null, null,
                AddZendeskRequest.ApplicationName.CAPITAL_METRO).execute();
        await(ticket);
        assertTrue(ticket[0].getId() > 0);
        assertEquals("Ticket not shown", ticket[0].getSubject());
        assertEquals(Arrays.asList("android", "cmta_app"), ticket[0].getTags());
        assertEquals("api", ticket[0].getChannel());
    }

    /** The help desk refuses a ticket without a subject (HTTP 422, a body without the errors envelope). */
    @Test
    public void aHelpDeskTicketWithoutSubjectIsRefused() throws Exception {
        final BMErrors[] refused = new BMErrors[1];
        new AddZendeskRequest(caller, new AddZendeskRequest.AddZendeskRequestListener() {
            @Override
            public void onAddZendeskRequestSuccess(Zendesk created) {
                fail("created without a subject");
            }

            @Override
            public void onAddZendeskRequestError(BMErrors errors) {
                refused[0] = errors;
            }
        }, null, "", "My pass does not show.", "Bob Commuter", "bob@mail.example", null, null,
                AddZendeskRequest.ApplicationName.CAPITAL_METRO).execute();
        await(refused);
        // Even without the errors envelope, the reply must become one error whose code is the HTTP
        // status.
        assertEquals(422, refused[0].getErrors().get(0).getCode());
    }

    @Test
    public void usePassesActivityActivatesTheCallersPasses() throws Exception {
        AppDriver.signIn(caller, "alice", "alice-pass1");
        String token = TallatoSDK.SDKUtility.getAuthToken();
        JSONArray rides = AppDriver.order(token, "9d000000-0000-4000-8000-000000000001", 2, 275, false);
        // The two rides are ordered with the last argument false and this one with true; all is
        // fetched once and reused for both uses below.
        String onDevice = AppDriver.order(token, "9d000000-0000-4000-8000-000000000003", 1, 2500, true).getJSONObject(0).getString("uuid");
        ArrayList<Pass> all = passes();
        // Both rides are used together on one screen, and both must turn USING on the server.
        V3Screen shown = use(all, rides.getJSONObject(0).getString("uuid"), rides.getJSONObject(1).getString("uuid"));
        // The pass screen is fullscreen and keeps the screen on while it is shown.
        int flags = ((Activity) shown.getContext()).getWindow().getAttributes().flags;
        // Masking with the two flags ignores any other window flags; both bits must be set.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        assertEquals("USING", passStatus(rides.getJSONObject(0).getString("uuid")));
        assertEquals("USING", passStatus(rides.getJSONObject(1).getString("uuid")));
        // The QR refresh runs from the first showing: checking it again redraws nothing.
        ImageView qr = (ImageView) ((ViewGroup) ((ViewGroup) shown.getChildAt(2)).getChildAt(1)).getChildAt(0);
        Drawable drawn = qr.getDrawable();
        shown.checkQrTimer();
        // assertSame compares identity: a redraw would set a new drawable object even if it looked
        // the same.
        assertSame(drawn, qr.getDrawable());

        // Right after that multi use, the pass saved to this device is still in the SDK's cache.
        use(all, onDevice);
        assertEquals("USING", passStatus(onDevice));
    }

    @Test
    public void aBikeAddOnAloneIsRefusedOnline() throws Exception {
        AppDriver.signIn(caller, "alice", "alice-pass1");
        String bike = AppDriver.order(TallatoSDK.SDKUtility.getAuthToken(), "9d000000-0000-4000-8000-000000000008", 1, 100, false)
                .getJSONObject(0).getString("uuid");
        UsePassesActivity use = start(passes(), bike);
        // The activity finishes itself after the refusal; the loop polls for that up to 50 times,
        // 100 ms apart.
        for (int i = 0; i < 50 && !use.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The result code 101 and the errors extra carry the refusal back to the caller, and the
        // message must equal the SDK's text for response code 121.
        assertEquals(101, shadowOf(use).getResultCode());
        BMErrors errors = shadowOf(use).getResultIntent().getParcelableExtra("errors");
        assertEquals(TallatoSDK.ResponseCode.getResultMessage(121), errors.getErrors().get(0).getMessage());
        // USABLE on the server shows the refused use was never recorded.
        assertEquals("USABLE", passStatus(bike));
    }

    /** The caller's passes as GetPassesRequest gives them. */
    private ArrayList<Pass> passes() throws Exception {
        // Only the success callback fills the array and local passes are ignored, so await waits
        // for the server's answer.
        final Passes[] passes = new Passes[1];
        new GetPassesRequest(caller, new GetPassesRequest.GetPassesRequestListener() {
            @Override
            public void onGetPassesRequestSuccess(Passes got) {
                passes[0] = got;
            }

            @Override
            public void onGetPassesRequestLocalPasses(ArrayList<Pass> local) {
            }

            @Override
            public void onGetPassesRequestError(BMErrors errors) {
                fail(String.valueOf(errors));
            }
        }, null).execute();
        await(passes);
        return passes[0].getPasses();
    }

    /** UsePassesActivity started with these of the passes, and Yes on its activation warning. */
    private UsePassesActivity start(ArrayList<Pass> all, String... uuids) {
        // Kept passes follow the order of all, not of uuids; the size check catches any uuid
        // missing from the fetched list.
        ArrayList<Pass> toUse = new ArrayList<>();
        for (Pass pass : all) {
            if (Arrays.asList(uuids).contains(pass.getUuid())) {
                toUse.add(pass);
            }
        }
        assertEquals(uuids.length, toUse.size());
        Intent intent = new Intent(caller, UsePassesActivity.class).putParcelableArrayListExtra("passes", toUse)
                .putExtra("showBottomText", true);
        UsePassesActivity use = Robolectric.buildActivity(UsePassesActivity.class, intent).setup().get();
        // The warning must already exist once setup returns, or the latest alert dialog is an
        // older one or null.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return use;
    }

    /** The pass screen UsePassesActivity shows for these passes. */
    private V3Screen use(ArrayList<Pass> all, String... uuids) throws Exception {
        UsePassesActivity use = start(all, uuids);
        View[] shown = new View[1];
        // The pass screen reaches the content view only later, so the loop polls for a V3Screen as
        // its first child for up to about five seconds.
        for (int i = 0; i < 50 && !(shown[0] instanceof V3Screen); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = use.findViewById(android.R.id.content);
            shown[0] = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        }
        assertTrue("the pass is shown", shown[0] instanceof V3Screen);
        return (V3Screen) shown[0];
    }

    @Test
    public void passesAreFetchedForACallerWithoutListener() throws Exception {
        AppDriver.signIn(caller, "alice", "alice-pass1");
        String onDevice = AppDriver.order(TallatoSDK.SDKUtility.getAuthToken(), "9d000000-0000-4000-8000-000000000003", 1, 2500, true)
                .getJSONObject(0).getString("uuid");
        // With no listener there is nothing to wait on, so the looper is idled for a fixed 30
        // rounds of 100 ms, about three seconds, before the cache is read.
        new GetPassesRequest(caller, null, null).execute();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        boolean cached = false;
        for (Pass pass : PassCacheDatabaseManager.getInstance(caller).getAllCachedPasses(new GregorianCalendar())) {
            // The |= keeps the flag true once any cached pass matches.
            cached |= pass.getUuid().equals(onDevice);
        }
        assertTrue("the pass saved to this device is cached", cached);
    }

    /** Once a venues request has finished, the SDK no longer holds on to the caller's listener. */
    @Test
    public void aFinishedVenuesRequestLetsGoOfTheListener() throws Exception {
        final Boolean[] done = new Boolean[1];
        BmNetwork.GetAllVenuesListener listener = new BmNetwork.GetAllVenuesListener() {
            @Override
            public void onNext(ArrayList<Venue> venues) {
            }

            @Override
            public void onError(BMErrors errors, Throwable e) {
                fail(errors.toString());
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        };
        // A weak reference is the only way to see whether the SDK still holds the listener once
        // the test drops its own reference.
        WeakReference<Object> held = new WeakReference<Object>(listener);
        BmNetwork.getInstance().getAllVenues(listener);
        await(done);
        // Clearing the local drops the test's own strong reference; gc is then asked up to 20
        // times, 50 ms apart, until the weak reference clears.
        listener = null;
        for (int i = 0; i < 20 && held.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull("the listener is let go", held.get());
    }

    @Test
    public void everyFetchedPassNotNewerThanItsCachedCopyIsReplacedByIt() throws Exception {
        AppDriver.signIn(caller, "alice", "alice-pass1");
        String token = TallatoSDK.SDKUtility.getAuthToken();
        AppDriver.order(token, "9d000000-0000-4000-8000-000000000001", 2, 275, true);
        // The passes are fetched raw with OkHttp so that one answer feeds both the cached list and
        // the save call.
        JsonResponse fetched = new JsonResponse(new OkHttpClient().newCall(new Request.Builder()
                .url(SERVER + "/api/passes?oauth_token=" + token).build()).execute().body().string());
        JSONArray json = fetched.getData().getJSONArray("passes");
        ArrayList<Pass> cached = new ArrayList<>();
        // Reading from the end reverses the server's order, so a match cannot depend on list
        // position.
        for (int i = json.length() - 1; i >= 0; i--) {
            cached.add(new Pass(json.getJSONObject(i)));
        }
        // The cached copies are built from the same JSON as the answer, so none is newer, and each
        // one is expected among the saved passes.
        ArrayList<Pass> saved = PassCacheDatabaseManager.getInstance(caller)
                .parseJsonResponseAndSaveWithDBClear(fetched, cached).getPasses();
        for (Pass copy : cached) {
            assertTrue(copy.getUuid(), saved.contains(copy));
        }
    }

    @Test
    public void aPassesAnswerThatFailsToParseLeavesNoTransactionOpen() throws Exception {
        AppDriver.signIn(caller, "alice", "alice-pass1");
        PassCacheDatabaseManager cache = PassCacheDatabaseManager.getInstance(caller);
        try {
            // A passes list without v3_animation_images must throw JSONException; the writable
            // database for the user's token must then have no transaction left open.
            cache.parseJsonResponseAndSaveWithDBClear(new JsonResponse("{\"data\":{\"passes\":[]}}"));
            fail("an answer without v3_animation_images is refused");
        } catch (JSONException expected) {
        }
        assertFalse(cache.getWritableDatabase(TallatoSDK.SDKUtility.getAuthToken()).getDelegate().inTransaction());
    }

    @Test
    public void theDatabaseViewerListsTheSdksTables() throws Exception {
        DatabaseViewActivity viewer = Robolectric.buildActivity(DatabaseViewActivity.class).setup().get();
        // The identifiers button records DBViewerIdentifier as the next activity, which is then
        // built from that intent.
        viewer.findViewById(co.tallato.sdk.R.id.identifiers).performClick();
        Intent next = shadowOf(viewer).getNextStartedActivity();
        assertEquals(DBViewerIdentifier.class.getName(), next.getComponent().getClassName());

        DBViewerIdentifier identifiers = Robolectric.buildActivity(DBViewerIdentifier.class, next).setup().get();
        // The text is gathered from the viewer's whole view tree and must include the
        // AccountAttributes heading.
        String shown = textOf(identifiers.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("== AccountAttributes"));
        assertTrue(shown, shown.contains("aii"));
    }

    /** Waits for the request's answer: the main looper runs what the SDK posts. */
    private static void await(final Object[] result) throws Exception {
        // Returns as soon as the slot is set, after at most 50 rounds of 100 ms, about five
        // seconds; a slot still empty then fails the assertion.
        for (int i = 0; i < 50 && result[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("an answer arrived", result[0]);
    }

    /**
     * Lists the signed-in user's addresses through the SDK and returns their uuids, waiting on a
     * done flag that is set after the loop.
     */
    private ArrayList<String> uuidsOfAddresses() throws Exception {
        final ArrayList<String> uuids = new ArrayList<>();
        final Boolean[] done = new Boolean[1];
        new GetAddressesRequest(caller, new GetAddressesRequest.GetAddressesRequestListener() {
            @Override
            public void onGetAddressesRequestSuccess(ArrayList<Address> addresses) {
                for (Address address : addresses) {
                    uuids.add(address.getUuid());
                }
                done[0] = true;
            }

            @Override
            public void onGetAddressesRequestError(BMErrors errors) {
                fail(errors.toString());
            }
        }, null).execute();
        await(done);
        return uuids;
    }

    /**
     * Reads the pass's status from the server with a raw request, or returns null when the account
     * has no such pass.
     */
    private static String passStatus(String uuid) throws Exception {
        String answer = new OkHttpClient().newCall(new Request.Builder()
                .url(SERVER + "/api/passes?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken()).build()).execute().body().string();
        JSONArray passes = new JSONObject(answer).getJSONObject("data").getJSONArray("passes");
        for (int i = 0; i < passes.length(); i++) {
            if (passes.getJSONObject(i).getString("uuid").equals(uuid)) {
                return passes.getJSONObject(i).getString("status");
            }
        }
        return null;
    }

    /**
     * Collects text depth first: a TextView's own text, then each child's in order; views that are
     * neither add nothing.
     */
    private static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
