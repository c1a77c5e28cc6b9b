/*
 * Drives the ticket storage lists in settings for a signed-in user who holds two kinds of passes:
 * two ordered on the current sign-in, and one ordered with the last argument true under a separate
 * sign-in. Tapping a row's icon moves a pass between the device and cloud lists. The server's own
 * pass list, counted by cloudTenRides, confirms each move, while the other device's pass brings up
 * a refusal dialog instead of moving.
 */
package co.tallato.oneticket.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;

import co.tallato.R;
import co.tallato.oneticket.AppDriver;
import co.tallato.oneticket.MainActivity;
import co.tallato.sdk.GetUserInfoRequest;
import co.tallato.sdk.TallatoSDK;

import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings → Ticket storage: a cloud pass moved to this device and back; a pass on another device stays there. */
@RunWith(RobolectricTestRunner.class)
public class TicketStorageTest {
    private MainActivity main;

    @After
    public void leave() {
        AppDriver.leave(main);
    }

    @Test
    public void passMovedToDeviceAndBackOtherDevicesPassStays() throws Exception {
        main = AppDriver.start();
        AppDriver.signIn(main, "alice", "alice-pass1");
        new GetUserInfoRequest(main, main, null).execute();
        AppDriver.settle();
        // Two passes of this product are ordered with the current sign-in's token and the last
        // argument false.
        AppDriver.order(TallatoSDK.SDKUtility.getAuthToken(), "9d000000-0000-4000-8000-000000000003", 2, 2500, false);
        // Bought on another phone (its own sign-in) and kept there.
        AppDriver.order(AppDriver.token("alice", "alice-pass1"), "9d000000-0000-4000-8000-000000000006", 1, 1200, true);
        AppDriver.openDrawerItem(main, R.id.nav_settings);
        AppDriver.tap(main.findViewById(R.id.container), "Ticket storage");
        AppDriver.settle();
        RecyclerView deviceList = main.findViewById(R.id.lv_device_storage);
        RecyclerView cloudList = main.findViewById(R.id.lv_cloud_storage);

        // A pass held by another device is refused with a dialog rather than moved; the dialog is
        // dismissed so the later taps reach the lists.
        AppDriver.row(deviceList, "Airport Link Single").findViewById(R.id.ticketStorageItem_icon).performClick();
        AppDriver.settle();
        MaterialDialog refused = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("This pass is saved to a different device.", refused.getContentView().getText().toString());
        refused.dismiss();

        // The server count is taken before the move, so the later checks are relative and do not
        // depend on how many such passes earlier tests left on the same account.
        int inCloud = cloudTenRides();
        AppDriver.row(cloudList, "10-Ride Pass").findViewById(R.id.ticketStorageItem_icon).performClick();
        AppDriver.settle();
        assertNotNull(AppDriver.row(deviceList, "10-Ride Pass"));
        assertNotNull("the other passes stay listed", AppDriver.row(cloudList, "10-Ride Pass"));
        // Moving one pass takes exactly one out of the cloud, for example 2 becomes 1, which is
        // also why a 10-Ride row is still listed there.
        assertEquals(inCloud - 1, cloudTenRides());

        // Tapping the icon on the device row sends the pass back, so the count returns to its
        // starting value.
        AppDriver.row(deviceList, "10-Ride Pass").findViewById(R.id.ticketStorageItem_icon).performClick();
        AppDriver.settle();
        assertEquals(inCloud, cloudTenRides());
    }

    /** The server's 10-Ride passes of alice kept in the cloud. */
    private static int cloudTenRides() throws Exception {
        // Reads the passes straight from the server with the current token. It counts those whose
        // product uuid ends in 03 and whose locked_to_device is empty, whichever test ordered
        // them.
        JSONArray passes = AppDriver.serverPasses(TallatoSDK.SDKUtility.getAuthToken());
        int count = 0;
        for (int i = 0; i < passes.length(); i++) {
            if (passes.getJSONObject(i).getString("product_uuid").endsWith("03") && passes.getJSONObject(i).getString("locked_to_device").isEmpty()) {
                count++;
            }
        }
        return count;
    }
}
