package co.tallato.oneticket.MVP.view.maps;

import static de.talnolor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.oneticket.MainActivity;
import co.tallato.oneticket.SplashActivity;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;
import de.talnolor.maps.google.GoogleMapFragment;
import localserver.TicketingServer;
import localserver.TileServer;
import localserver.TimetableServer;

/**
 * J16/J29: the drawer's "maps" opens the map with the timetable's stations as markers over the
 * tile server's layer; a tapped station is named.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsFragmentTest {

    @BeforeClass
    public static void startServers() throws Exception {
        TicketingServer.startOnce();
        TimetableServer.startOnce();
        TileServer.startOnce();
    }

    @Test
    public void drawerMapShowsStationsOverTilesAndNamesATappedStation() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        main.onNavigationItemSelected(NavigationDrawerMasterActivity.navigationView.getMenu().findItem(R.id.nav_maps));
        shadowOf(Looper.getMainLooper()).idle();
        MapsFragment maps = (MapsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        final GoogleMapFragment map = (GoogleMapFragment) maps.getChildFragmentManager().findFragmentById(R.id.maps_container);
        await(() -> map.getAllItems().size() == 7);
        assertTrue(maps.tiles.isActive());

        MapItem airport = null;
        for (MapItem station : map.getAllItems()) {
            if (station.getName().equals("Airport")) {
                airport = station;
            }
        }
        Point p = map.latLngToScreen(new GeoPoint(airport.getGeoY(), airport.getGeoX()), null);
        View view = map.getView();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Airport", ShadowToast.getTextOfLatestToast());
    }
}
