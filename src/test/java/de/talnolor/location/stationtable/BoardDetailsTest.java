/*
 * Drives the station board end to end against the local TimetableServer. Boards are opened through
 * deep links into TalnolorApp with BoardDriver, whose view-search and polling helpers read the
 * rows and click the actions. One test goes straight to OfflineCapableStationTableRequest: it
 * pages online, then reloads from a stored day fetched from the server, and checks that the entry
 * counts agree. Other tests follow an entry into its journey and switch the board to its live map
 * and info tab. Tests wait with TestSupport.await because the board loads asynchronously.
 */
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

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import de.talnolor.TestSupport;
import de.talnolor.android.R;
import de.talnolor.app.ConfigException;
import de.talnolor.data.DateTime;
import de.talnolor.data.MapItem;
import de.talnolor.data.StationTable;
import de.talnolor.data.request.RequestError;
import de.talnolor.data.request.download.DownloadRequest;
import de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest;
import de.talnolor.data.request.stationtable.StationTableRequestCallback;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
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

    /**
     * The date parameter is left empty at the end, so each test appends BoardDriver.tomorrow() in
     * yyyy-MM-dd form.
     */
    static final String LINK = "oneticket://stboard?lid=8000001&name=Central%20Station&time=08:00&date=";

    @BeforeClass
    public static void startServer() throws Exception {
        // Every board in this class is fetched from this local server, so it must be running
        // before any test opens a link.
        TimetableServer.startOnce();
    }

    @Test
    public void print2WebStoresTheDayAndTheNextBoardOffersItsUpdate() {
        TalnolorApp app = BoardDriver.open(LINK + BoardDriver.tomorrow());
        BoardDriver.click(BoardDriver.list(app), "Store the day's timetable on this device");
        // The path the store action writes to, under the app's files directory.
        File stored = new File(app.getFilesDir(), "print/8000001_dep.json");
        // Storing runs in the background, so the test polls until the file exists.
        TestSupport.await(stored::exists);

        TalnolorApp next = BoardDriver.open(LINK + BoardDriver.tomorrow());
        // A fresh board for the same station finds the stored file and shows the update action.
        TestSupport.await(() -> BoardDriver.texts(BoardDriver.list(next)).contains("Update the stored timetable"));

        // without a network the board shows the stored day, from its first departure
        shadowOf((ConnectivityManager) next.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Opened with no active network, so this board must come from the stored file.
        TalnolorApp offline = BoardDriver.open(LINK + BoardDriver.tomorrow());
        TestSupport.await(() -> !BoardDriver.times(BoardDriver.list(offline)).isEmpty());
        assertEquals("No connection: the timetable stored on this device is shown.", ShadowToast.getTextOfLatestToast());
        // The stored day starts at its first departure, 00:02, not at the 08:00 given in the link.
        assertEquals("00:02", BoardDriver.times(BoardDriver.list(offline)).get(0));
    }

    @Test
    public void storedDayReloadedAfterLaterPagesShowsEachEntryOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MapItem station = new MapItem("Central Station");
        station.setLid("8000001");
        // Tomorrow at 08:00, the same time the link-based tests ask for.
        Calendar eight = Calendar.getInstance();
        eight.add(Calendar.DAY_OF_MONTH, 1);
        eight.set(Calendar.HOUR_OF_DAY, 8);
        eight.set(Calendar.MINUTE, 0);
        StationTableRequestParams params = new StationTableRequestParams(station, new DateTime(eight.getTimeInMillis()), true);
        OfflineCapableStationTableRequest request = new OfflineCapableStationTableRequest(context, params);
        AtomicReference<StationTable> board = new AtomicReference<>();
        // Both data callbacks keep the latest table, so the awaits below see the board whether it
        // arrived as new data or as a change.
        request.setCallback(new StationTableRequestCallback() {
            public void onRequestStarted() { }
            public void onDataChanged(StationTable data) { board.set(data); }
            public void onDataReceived(StationTable data) { board.set(data); }
            public void onRequestError(RequestError reqError) { }
            public void onErrorMessage(ConfigException cexc) { }
            public void onRequestCancelled() { }
            public void onRawResponse(byte[] response) { }
        });
        // online to the third page
        request.start();
        TestSupport.await(() -> board.get() != null);
        // Each searchLater loads the next page; the awaits confirm that the page index moves from
        // 0 to 1 and then to 2.
        request.searchLater();
        TestSupport.await(() -> board.get().getPage() == 1);
        request.searchLater();
        TestSupport.await(() -> board.get().getPage() == 2);

        // the stored day, then offline the board is loaded again
        File stored = DownloadRequest.getFile(context, params);
        // Files.copy needs the parent directory to exist and fails if the target already exists,
        // so the directory is created first and the file is written only once.
        stored.getParentFile().mkdirs();
        // Fetches the stored-timetable answer for tomorrow from the local server.
        try (InputStream day = new URL("http://localhost:8766/timetable/print?station=8000001&type=dep&date="
                + BoardDriver.tomorrow()).openStream()) {
            Files.copy(day, stored.toPath());
        }
        // Parsed only so that its entries can be counted for the final comparison.
        StationTable storedDay = new Gson().fromJson(new String(Files.readAllBytes(stored.toPath()), "UTF-8"), StationTable.class);
        // Switching to offline mode must succeed without an error before reload reads the file.
        assertFalse(request.setOfflineMode(true).hasError());
        request.reload();
        // Reloading from the file starts paging again at page 0.
        TestSupport.await(() -> board.get().getPage() == 0);
        // Equal counts show that the three online pages were not added to the reloaded board, so
        // each entry appears once.
        assertEquals(storedDay.getEntryCount(), board.get().getEntryCount());
    }

    @Test
    public void entryOpensItsJourneyWithItsStops() {
        TalnolorApp app = BoardDriver.open(LINK + BoardDriver.tomorrow());
        // the first departure: S1 to University
        BoardDriver.list(app).getChildAt(0).performClick();
        // The journey screen loads asynchronously; the test waits until the stops view exists and
        // already lists the destination.
        TestSupport.await(() -> app.findViewById(R.id.haf_journey_stops) != null
                && ((TextView) app.findViewById(R.id.haf_journey_stops)).getText().toString().contains("University"));
        String stops = ((TextView) app.findViewById(R.id.haf_journey_stops)).getText().toString();
        // A stop line puts the time and the station name two spaces apart.
        assertTrue(stops, stops.contains("08:02  Central Station"));
        assertEquals("S1 → University", app.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void liveMapHighlightsTheStationAndInfoTabShowsIt() {
        TalnolorApp app = BoardDriver.open(LINK + BoardDriver.tomorrow());
        BoardDriver.menu(app, "Map");
        // The live map is shown in the board's own fragment container.
        Fragment shown = app.getSupportFragmentManager().findFragmentById(R.id.fragment_stationtable_livemap);
        assertTrue(shown instanceof BasicMapScreen);
        // The map itself is a child fragment of the map screen, found by its tag.
        GoogleMapFragment map = (GoogleMapFragment) shown.getChildFragmentManager().findFragmentByTag("livemapdepstation");
        MapItem station = new MapItem("Central Station");
        station.setLid("8000001");
        // A new MapItem with the station's name and lid is passed in; the assertions that follow
        // expect the marker the map already shows for the station.
        ItemOverlayBase overlay = (ItemOverlayBase) map.getOrCreateItemOverlay(
                new MapItemOverlayData(station, MapItemType.LOCATION, null, 0));
        assertTrue(overlay.isHighlighted());
        assertEquals(1, overlay.getMarker().getZIndex(), 0);
        // The camera is centred on the station's coordinates, 52.52 and 13.405, within 1E-6
        // degrees.
        assertEquals(52.52, map.getCameraCenter().getLatitude(), 1E-6);
        assertEquals(13.405, map.getCameraCenter().getLongitude(), 1E-6);

        BoardDriver.menu(app, "List");
        // Switching back to the list clears the highlight on the same overlay object.
        assertFalse(overlay.isHighlighted());
        ((TabHost) app.findViewById(R.id.tabHost_view_stationtable)).setCurrentTab(2);
        // The info tab's text starts with the station name, a newline and the coordinates with
        // five decimals.
        TestSupport.await(() -> BoardDriver.texts(app.findViewById(R.id.tabHost_view_stationtable)).stream()
                .anyMatch(text -> text.startsWith("Central Station\n52.52000, 13.40500")));
    }
}
