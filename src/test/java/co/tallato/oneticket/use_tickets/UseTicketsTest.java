/*
 * Walks the use-tickets flow from the drawer. A trip row, a ticket row and the Activate button
 * start the visual pass activity, which is built by hand and confirmed through its warning dialog.
 * The server's pass list is then read to see the use recorded. One test ends the display time by
 * calling the expiry task directly. The other activates while offline, checks the server saw
 * nothing, goes back online and then opens the visual pass again from the home screen's active
 * tile.
 */
package co.tallato.oneticket.use_tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.tallato.R;
import co.tallato.V3ActivityContainer;
import co.tallato.oneticket.AppDriver;
import co.tallato.oneticket.MainActivity;
import co.tallato.sdk.GetUserInfoRequest;
import co.tallato.sdk.Pass;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.V3_ViewImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Use tickets from the drawer (trip list, grouped tickets, activation cart) to the native visual
 * pass, online and offline (queued use sent as a batch once back online, then the home active tile).
 */
@RunWith(RobolectricTestRunner.class)
public class UseTicketsTest {
    private MainActivity main;
    private ActivityController<V3ActivityContainer> visualPass;

    @After
    public void leave() {
        if (visualPass != null) {
            visualPass.pause().stop().destroy();
        }
        AppDriver.leave(main);
    }

    @Test
    public void ticketActivatedFromTripListShowsVisualPassUntilItsTimeEnds() throws Exception {
        main = signedIn();
        // One pass is ordered with the last argument false, then found by its name, Single Ride,
        // in the ticket list.
        AppDriver.order(TallatoSDK.SDKUtility.getAuthToken(), "9d000000-0000-4000-8000-000000000001", 1, 275, false);
        AppDriver.openDrawerItem(main, R.id.nav_use_tickets);
        V3ActivityContainer v3 = activate(main, "Single Ride");
        // The pass the visual pass shows is in use on the server, with this app's view of it.
        V3_ViewImpl pass = (V3_ViewImpl) v3.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The pass is read from the fragment's PASSES arguments, so its uuid is exactly the one
        // the server is asked about.
        Pass shown = pass.getArguments().<Pass>getParcelableArrayList("PASSES").get(0);
        assertEquals("USING", serverPass(shown.getUuid()).getString("status"));
        assertEquals("METRO TRANSIT\n", ((TextView) v3.findViewById(R.id.passLabel)).getText().toString());
        assertEquals(View.VISIBLE, v3.findViewById(R.id.wrapper_miniPhoto).getVisibility());

        // The display time ends (what the display timer runs): the rider is told and goes back to the list.
        pass.setExpiryTask();
        AppDriver.settle();
        MaterialDialog ended = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(v3.getString(R.string.v3_display_duration_expired), ended.getContentView().getText().toString());
        // The negative action is what finishes the visual pass activity, which isFinishing checks
        // right after.
        ended.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(v3.isFinishing());
    }

    @Test
    public void offlineUseIsQueuedAndSentOnceOnline() throws Exception {
        main = signedIn();
        // The uuid of the single ordered pass is kept so the server's copy can be checked before
        // and after the offline use.
        String uuid = AppDriver.order(TallatoSDK.SDKUtility.getAuthToken(), "9d000000-0000-4000-8000-000000000003", 1, 2500, true)
                .getJSONObject(0).getString("uuid");
        AppDriver.openDrawerItem(main, R.id.nav_use_tickets);
        // Going offline before activating keeps the use off the server: right after it, the server
        // still reports zero uses.
        AppDriver.setOnline(main, false);
        activate(main, "10-Ride Pass");
        assertEquals(0, serverPass(uuid).getInt("uses_count"));

        // The two checks after this call run without another settle, so the queued use must have
        // reached the server by the time setOnline returns.
        AppDriver.setOnline(main, true);
        assertEquals("USING", serverPass(uuid).getString("status"));
        assertEquals(1, serverPass(uuid).getInt("uses_count"));

        // The pass in use is on the home screen's active tile, which opens the visual pass again.
        AppDriver.openDrawerItem(main, R.id.nav_home);
        // The active tile is found by its title string in the home list; clicking it records a
        // start of V3ActivityContainer rather than launching it.
        AppDriver.row((RecyclerView) main.findViewById(R.id.homeRecyclerView), main.getString(R.string.active_ticket_tile_title))
                .performClick();
        assertEquals(V3ActivityContainer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Starts the app, signs alice in and fetches user info, settling once so that both tests begin
     * from the same signed-in state.
     */
    private static MainActivity signedIn() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, "alice", "alice-pass1");
        new GetUserInfoRequest(main, main, null).execute();
        AppDriver.settle();
        return main;
    }

    /** Metro Area trip, the ticket row into the cart, Activate, then Yes on the visual pass's activation warning. */
    private V3ActivityContainer activate(MainActivity main, String ticket) throws Exception {
        // Each step settles or reads recorded state before the next, because the next view is only
        // filled once the previous step's work has run: the trip row fills the ticket list, the
        // ticket row fills the cart, and Activate records an intent.
        AppDriver.row((RecyclerView) main.findViewById(R.id.selectTripRecView), "Metro Area").performClick();
        AppDriver.settle();
        AppDriver.row((RecyclerView) main.findViewById(R.id.availableTicketsRecView), ticket).findViewById(R.id.llUseTicketItem)
                .performClick();
        main.findViewById(R.id.activateTicketsBtn).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(V3ActivityContainer.class.getName(), started.getComponent().getClassName());
        // The controller goes into the field so @After can tear the activity down; a second call
        // in one test would overwrite it.
        visualPass = Robolectric.buildActivity(V3ActivityContainer.class, started).setup();
        V3ActivityContainer v3 = visualPass.get();
        AppDriver.settle();
        // The warning is the latest alert dialog after setup; its positive button performs the
        // activation, which the following settle lets finish.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();
        return v3;
    }

    /**
     * Looks the pass up by uuid in the server's list and returns null when it is absent, which
     * makes the callers' getString or getInt throw instead of failing an assertion.
     */
    private static JSONObject serverPass(String uuid) throws Exception {
        JSONArray passes = AppDriver.serverPasses(TallatoSDK.SDKUtility.getAuthToken());
        for (int i = 0; i < passes.length(); i++) {
            if (passes.getJSONObject(i).getString("uuid").equals(uuid)) {
                return passes.getJSONObject(i);
            }
        }
        return null;
    }
}
