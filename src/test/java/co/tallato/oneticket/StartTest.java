package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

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
 * J01: the application's start work runs (crash reporter, framework settings, the SDK against the
 * replacement server), the launcher's splash hands on to MainActivity, which opens on the home screen
 * with the server's tiles and the navigation drawer (signed out: sign-in item shown, sign-out hidden).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TicketingServer.startOnce();
    }

    @Test
    public void splashHandsOnToHomeWithDrawer() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals("http://localhost:8766/timetable", ConfigProvider.getInstance().getString("TIMETABLE_SERVER_URL"));
        assertTrue(TallatoSDK.isInitialized());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView tiles = main.findViewById(R.id.homeRecyclerView);
        for (int i = 0; i < 50 && !hasTile(tiles, "Day Pass"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("a cloud tile from the server", hasTile(tiles, "Day Pass"));

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeScreen);
        Menu drawer = NavigationDrawerMasterActivity.navigationView.getMenu();
        for (int id : new int[]{R.id.nav_home, R.id.nav_buy_tickets, R.id.nav_use_tickets, R.id.nav_maps,
                R.id.nav_more_info, R.id.nav_settings, R.id.nav_sign_in}) {
            assertTrue(drawer.findItem(id).isVisible());
        }
        assertFalse(drawer.findItem(R.id.nav_sign_out).isVisible());
        assertTrue(drawer.findItem(R.id.nav_home).isChecked());
    }

    /** Scrolls through the tile list, laying it out at each tile, and looks for the title. */
    private static boolean hasTile(RecyclerView tiles, String title) {
        for (int position = 0; position < tiles.getAdapter().getItemCount(); position++) {
            tiles.scrollToPosition(position);
            tiles.measure(View.MeasureSpec.makeMeasureSpec(tiles.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(tiles.getHeight(), View.MeasureSpec.EXACTLY));
            tiles.layout(tiles.getLeft(), tiles.getTop(), tiles.getRight(), tiles.getBottom());
            for (int i = 0; i < tiles.getChildCount(); i++) {
                TextView tileTitle = tiles.getChildAt(i).findViewById(R.id.tileTitle);
                if (tileTitle != null && title.contentEquals(tileTitle.getText())) {
                    return true;
                }
            }
        }
        return false;
    }
}
