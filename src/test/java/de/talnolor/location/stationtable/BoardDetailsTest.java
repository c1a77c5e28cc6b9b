package de.talnolor.location.stationtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import de.talnolor.TestSupport;
import de.talnolor.android.R;
import de.talnolor.data.MapItem;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.MapItemOverlayData;
import de.talnolor.maps.MapItemType;
import de.talnolor.maps.google.GoogleMapFragment;
import de.talnolor.maps.overlay.google.ItemOverlayBase;
import de.talnolor.maps.screen.BasicMapScreen;
import localserver.TimetableServer;

/**
 * The day's board stored on the device and updated, a journey opened from an entry, the live
 * map with the station highlighted, and the station's info tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class BoardDetailsTest {

    static final String LINK = "oneticket://stboard?lid=8000001&name=Central%20Station&time=08:00&date=";

    @BeforeClass
    public static void startServer() throws Exception {
        TimetableServer.startOnce();
    }

    @Test
    public void print2WebStoresTheDayAndTheNextBoardOffersItsUpdate() {
        TalnolorApp app = BoardDriver.open(LINK + BoardDriver.tomorrow());
        BoardDriver.click(BoardDriver.list(app), "Store the day's timetable on this device");
        File stored = new File(app.getFilesDir(), "print/8000001_dep.json");
        TestSupport.await(stored::exists);

        TalnolorApp next = BoardDriver.open(LINK + BoardDriver.tomorrow());
        TestSupport.await(() -> BoardDriver.texts(BoardDriver.list(next)).contains("Update the stored timetable"));

        // without a network the board shows the stored day, from its first departure
        shadowOf((ConnectivityManager) next.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TalnolorApp offline = BoardDriver.open(LINK + BoardDriver.tomorrow());
        TestSupport.await(() -> !BoardDriver.times(BoardDriver.list(offline)).isEmpty());
        assertEquals("No connection: the timetable stored on this device is shown.", ShadowToast.getTextOfLatestToast());
        assertEquals("00:02", BoardDriver.times(BoardDriver.list(offline)).get(0));
    }

    @Test
    public void entryOpensItsJourneyWithItsStops() {
        TalnolorApp app = BoardDriver.open(LINK + BoardDriver.tomorrow());
        // the first departure: S1 to University
        BoardDriver.list(app).getChildAt(0).performClick();
        TestSupport.await(() -> app.findViewById(R.id.haf_journey_stops) != null
                && ((TextView) app.findViewById(R.id.haf_journey_stops)).getText().toString().contains("University"));
        String stops = ((TextView) app.findViewById(R.id.haf_journey_stops)).getText().toString();
        assertTrue(stops, stops.contains("08:02  Central Station"));
        assertEquals("S1 → University", app.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void liveMapHighlightsTheStationAndInfoTabShowsIt() {
        TalnolorApp app = BoardDriver.open(LINK + BoardDriver.tomorrow());
        BoardDriver.menu(app, "Map");
        Fragment shown = app.getSupportFragmentManager().findFragmentById(R.id.fragment_stationtable_livemap);
        assertTrue(shown instanceof BasicMapScreen);
        GoogleMapFragment map = (GoogleMapFragment) shown.getChildFragmentManager().findFragmentByTag("livemapdepstation");
        MapItem station = new MapItem("Central Station");
        station.setLid("8000001");
        ItemOverlayBase overlay = (ItemOverlayBase) map.getOrCreateItemOverlay(
                new MapItemOverlayData(station, MapItemType.LOCATION, null, 0));
        assertTrue(overlay.isHighlighted());
        assertEquals(1, overlay.getMarker().getZIndex(), 0);
        assertEquals(52.52, map.getCameraCenter().getLatitude(), 1E-6);
        assertEquals(13.405, map.getCameraCenter().getLongitude(), 1E-6);

        BoardDriver.menu(app, "List");
        assertFalse(overlay.isHighlighted());
        ((TabHost) app.findViewById(R.id.tabHost_view_stationtable)).setCurrentTab(2);
        TestSupport.await(() -> BoardDriver.texts(app.findViewById(R.id.tabHost_view_stationtable)).stream()
                .anyMatch(text -> text.startsWith("Central Station\n52.52000, 13.40500")));
    }
}
