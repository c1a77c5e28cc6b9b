/*
 * Starts the local timetable and tile servers, opens the map from the drawer and waits until the
 * map fragment holds seven station items with the tile layer active. It then taps the Airport
 * marker with synthetic touch events sent to the map view and expects a toast naming the station.
 * The station's geographic position is converted to a screen point first, so the tap goes through
 * the map's own touch handling rather than a direct call.
 */
package co.tallato.oneticket.MVP.view.maps;

import static de.talnolor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import co.tallato.R;
import co.tallato.oneticket.AppDriver;
import co.tallato.oneticket.MainActivity;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;
import de.talnolor.maps.google.GoogleMapFragment;
import localserver.TileServer;
import localserver.TimetableServer;

/**
 * The drawer's "maps" opens the map with the timetable's stations as markers over the
 * tile server's layer; a tapped station is named.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsFragmentTest {

    @Test
    public void drawerMapShowsStationsOverTilesAndNamesATappedStation() throws Exception {
        TimetableServer.startOnce();
        TileServer.startOnce();
        MainActivity main = AppDriver.start();
        AppDriver.openDrawerItem(main, R.id.nav_maps);
        MapsFragment maps = (MapsFragment) AppDriver.shownScreen(main);
        final GoogleMapFragment map = (GoogleMapFragment) maps.getChildFragmentManager().findFragmentById(R.id.maps_container);
        // Markers arrive asynchronously, so await polls until all seven stations are present
        // before any lookup.
        await(() -> map.getAllItems().size() == 7);
        assertTrue(maps.tiles.isActive());

        MapItem airport = null;
        for (MapItem station : map.getAllItems()) {
            if (station.getName().equals("Airport")) {
                airport = station;
            }
        }
        // The point comes back in the map view's coordinates, the frame dispatchTouchEvent on that
        // view expects.
        Point p = map.latLngToScreen(new GeoPoint(airport.getGeoY(), airport.getGeoX()), null);
        View view = map.getView();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap; the main looper is then idled
        // so the click handler and the toast run before the check.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Airport", ShadowToast.getTextOfLatestToast());
    }
}
