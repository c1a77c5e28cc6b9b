/*
 * Checks navigation only: with the ticketing server started once for the class, the drawer's maps
 * item and then the home tiles for schedules, trip planner and route map must each leave the
 * expected screen type shown. Home is reopened from the drawer between taps because each tile
 * replaces it. The route map tile and the drawer item land on the same maps screen type.
 */
package co.tallato.oneticket;

import static org.junit.Assert.assertTrue;

import android.view.View;

import co.tallato.MVP.View.schedules.SchedulesViewImpl;
import co.tallato.MVP.View.trip_planner.TripPlannerViewImpl;
import co.tallato.R;
import co.tallato.oneticket.MVP.view.maps.MapsFragment;

import localserver.TicketingServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's maps item opens the maps screen; the home screen's schedule, trip planner and
 * route map tiles open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsAndTimetableTilesJobTest {

    /**
     * Runs once before every test of the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TicketingServer.startOnce();
    }

    @Test
    public void drawerMapsAndTheTimetableTilesOpenTheirScreens() throws Exception {
        MainActivity main = AppDriver.start();
        AppDriver.openDrawerItem(main, R.id.nav_maps);
        assertTrue(AppDriver.shownScreen(main) instanceof MapsFragment);

        AppDriver.openDrawerItem(main, R.id.nav_home);
        tapTile(main, "Schedules");
        assertTrue(AppDriver.shownScreen(main) instanceof SchedulesViewImpl);

        AppDriver.openDrawerItem(main, R.id.nav_home);
        tapTile(main, "Trip planner");
        assertTrue(AppDriver.shownScreen(main) instanceof TripPlannerViewImpl);

        AppDriver.openDrawerItem(main, R.id.nav_home);
        tapTile(main, "Route map");
        assertTrue(AppDriver.shownScreen(main) instanceof MapsFragment);
    }

    /** Taps the home tile with this title. */
    private static void tapTile(MainActivity main, String title) throws Exception {
        View tile = AppDriver.tile(main, title);
        // A missing tile fails with its title instead of a NullPointerException on the click.
        if (tile == null) {
            throw new AssertionError("no tile " + title);
        }
        tile.performClick();
        // Settling lets the screen change finish before the caller checks the shown screen.
        AppDriver.settle();
    }
}
