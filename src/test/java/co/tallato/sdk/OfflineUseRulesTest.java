/*
 * Builds Pass objects from the JSON the local server returns for a fresh purchase, then calls the
 * SDK's offline checks on them directly with chosen calendars, so each rule is tested without any
 * screen. Only the clock test starts the app and signs in. Every purchase goes through bought,
 * which starts the server itself because the class has no setup method.
 */
package co.tallato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.tallato.oneticket.AppDriver;
import co.tallato.oneticket.MainActivity;
import co.tallato.sdk.Api.ApiUtility;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import localserver.TicketingServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's own checks an offline use rests on (no server to ask): expiry, a pass not valid yet,
 * restricted hours, and a clock set back. Passes are the server's own, as bought.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineUseRulesTest {
    /**
     * Serves both as the calendars' zone and as the restriction's cutoff_timezone, so the hours
     * and year being checked line up with the rule's own zone.
     */
    private static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");

    @Test
    public void expiredPassIsNotUsable() throws Exception {
        JSONObject json = bought("9d000000-0000-4000-8000-000000000001", 275);
        Calendar now = new GregorianCalendar();
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The expiration is set to one day before now, in the SDK's date text form, and getStatus
        // must derive EXPIRED from it while the purchase's status field is left as it came.
        json.put("expiration", ApiUtility.getSFromCalendar(yesterday));
        assertEquals("EXPIRED", new Pass(json).getStatus(now));
        // JSONObject.put returns the same object, so this chain changes json itself; the pass, now
        // marked expired and tied to a device, must still not be usable offline.
        assertFalse(new Pass(json.put("status", "EXPIRED").put("locked_to_device", "phone")).isUsableOffline(now));
    }

    @Test
    public void passNotValidBeforeItsStartIsRefused() throws Exception {
        JSONObject json = bought("9d000000-0000-4000-8000-000000000001", 275);
        Calendar now = new GregorianCalendar(NEW_YORK);
        // The restriction's stop_cutoff_year is next year, so the current time fails the check. A
        // clock in year Y against a cutoff of Y+1 is refused, and the same clock moved to March of
        // Y+1 passes.
        json.put("activation_restrictions", new JSONArray().put(new JSONObject().put("uuid", "3b000000-0000-4000-8000-0000000000f1")
                .put("stop_cutoff_year", now.get(Calendar.YEAR) + 1).put("cutoff_timezone", "America/New_York")));
        Pass pass = new Pass(json);
        assertFalse(pass.passedActivationRestrictions(now));
        now.add(Calendar.YEAR, 1);
        now.set(Calendar.MONTH, Calendar.MARCH);
        assertTrue(pass.passedActivationRestrictions(now));
    }

    @Test
    public void offPeakPassIsRefusedInItsRestrictedHours() throws Exception {
        Pass pass = new Pass(bought("9d000000-0000-4000-8000-000000000005", 200));
        Calendar at = new GregorianCalendar(NEW_YORK);
        // Only the hour and minute change, so both checks use today's date in New York: 7:30 falls
        // in this product's restricted hours, noon does not.
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 30);
        assertFalse(pass.passedActivationRestrictions(at));
        at.set(Calendar.HOUR_OF_DAY, 12);
        assertTrue(pass.passedActivationRestrictions(at));
    }

    @Test
    public void firstOfflineActivationRecordsOneUse() throws Exception {
        Pass pass = new Pass(bought("9d000000-0000-4000-8000-000000000001", 275));
        // Activating with the pass's own highest weighted event, with no server involved, must
        // record exactly one use on the pass.
        pass.activate(new GregorianCalendar(), pass.getHighestWeightedEvent().getEvent());
        assertEquals(1, pass.getPassUses().size());
    }

    @Test
    public void clockSetBackSignsTheUserOut() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.signIn(main, "alice", "alice-pass1");
        Calendar later = new GregorianCalendar();
        later.add(Calendar.HOUR_OF_DAY, 1);
        // The stored last access time is set an hour ahead, so the real clock now looks earlier
        // than the last visit, which checkForFraud treats as a clock set back.
        UserAccountDatabaseManager.getInstance(main).insertOrUpdateLastAccessTime(later);
        new V3_PresenterImpl().checkForFraud(main);
        // The result is read before the reset below and asserted after it, so the future time is
        // cleared before any assertion can fail.
        boolean signedIn = TallatoSDK.isLoggedIn();
        // The clock is right again for the tests after (the stored time outlives the sign-out).
        UserAccountDatabaseManager.getInstance(main).insertOrUpdateLastAccessTime(new GregorianCalendar());
        assertFalse(signedIn);
        AppDriver.leave(main);
    }

    /** The pass JSON the server gives for a new purchase of the product (kept in the cloud). */
    private static JSONObject bought(String product, int price) throws Exception {
        // Called on every purchase because this class has no setup method of its own.
        TicketingServer.startOnce();
        return AppDriver.order(AppDriver.token("alice", "alice-pass1"), product, 1, price, false).getJSONObject(0);
    }
}
