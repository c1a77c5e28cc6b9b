package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.oneticket.MVP.view.home_screen.HomeScreen;

import java.util.concurrent.TimeUnit;

import localserver.TicketingServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J01: the launcher's splash hands on to MainActivity, which opens on the home screen with the
 * navigation drawer (signed out: sign-in item shown, sign-out item hidden).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TicketingServer.startOnce();
    }

    @Test
    public void splashHandsOnToHomeWithDrawer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeScreen);
        Menu drawer = NavigationDrawerMasterActivity.navigationView.getMenu();
        for (int id : new int[]{R.id.nav_home, R.id.nav_buy_tickets, R.id.nav_use_tickets, R.id.nav_maps,
                R.id.nav_more_info, R.id.nav_settings, R.id.nav_sign_in}) {
            assertTrue(drawer.findItem(id).isVisible());
        }
        assertFalse(drawer.findItem(R.id.nav_sign_out).isVisible());
        assertTrue(drawer.findItem(R.id.nav_home).isChecked());
    }
}
