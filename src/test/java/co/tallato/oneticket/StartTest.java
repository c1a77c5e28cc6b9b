/*
 * Checks one cold start under Robolectric. First it checks what the application's start work has
 * already done: the crash handler, the timetable address and the SDK. Then the splash must finish
 * and name MainActivity as the next activity. MainActivity is built from that intent and polled
 * until the server's tile appears. Last, the drawer menu, reached through a static field of
 * NavigationDrawerMasterActivity, is checked item by item for the signed-out layout.
 */
package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.oneticket.MVP.view.home_screen.HomeScreen;
import co.tallato.sdk.TallatoSDK;
import de.talnolor.android.CrashHandler;
import de.talnolor.app.ConfigProvider;

import java.util.concurrent.TimeUnit;

import localserver.TicketingServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The application's start work runs (crash reporter, framework settings, the SDK against the
 * replacement server), the launcher's splash hands on to MainActivity, which opens on the home screen
 * with the server's tiles and the navigation drawer (signed out: sign-in item shown, sign-out hidden).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs once before any test here, so the server is already answering when the activities make
     * their requests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TicketingServer.startOnce();
    }

    @Test
    public void splashHandsOnToHomeWithDrawer() throws Exception {
        // These three checks rest on the application object Robolectric creates before the test,
        // not on anything the test itself starts.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals("http://localhost:8766/timetable", ConfigProvider.getInstance().getString("TIMETABLE_SERVER_URL"));
        assertTrue(TallatoSDK.isInitialized());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock on by two seconds, which runs any splash work posted with
        // a delay up to then; without it the splash would not have finished yet.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertTrue(splash.isFinishing());
        // Robolectric records started activities instead of launching them, so MainActivity has to
        // be built by hand from the recorded intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The tile comes from a server answer, so each round sleeps in real time and then idles
        // the looper to run what was posted back. It gives up after 50 rounds of 100 ms, about
        // five seconds, and the assertion after the loop reports the timeout.
        for (int i = 0; i < 50 && AppDriver.tile(main, "Day Pass") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("a cloud tile from the server", AppDriver.tile(main, "Day Pass"));

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeScreen);
        Menu drawer = NavigationDrawerMasterActivity.navigationView.getMenu();
        // Seven items must be visible while sign-out stays hidden, with home checked.
        for (int id : new int[]{R.id.nav_home, R.id.nav_buy_tickets, R.id.nav_use_tickets, R.id.nav_maps,
                R.id.nav_more_info, R.id.nav_settings, R.id.nav_sign_in}) {
            assertTrue(drawer.findItem(id).isVisible());
        }
        assertFalse(drawer.findItem(R.id.nav_sign_out).isVisible());
        assertTrue(drawer.findItem(R.id.nav_home).isChecked());
    }
}
