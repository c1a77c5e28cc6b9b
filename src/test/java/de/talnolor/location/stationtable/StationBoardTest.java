/*
 * Opens station boards through deep links with BoardDriver and compares them with what the local
 * TimetableServer answers. It covers the first page and the page added by "Later departures", the
 * error title for an unknown station, and the no-match and footer rows of an empty board. Both
 * link forms appear: the board link with date and time, and the location import link with only a
 * name and a lid.
 */
package de.talnolor.location.stationtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.talnolor.TestSupport;
import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import localserver.TimetableServer;

/**
 * The station board, opened by a link into the journey planner's activity, with the boards of
 * the replacement timetable server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class StationBoardTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TimetableServer.startOnce();
    }

    @Test
    public void boardFromLinkShowsServersDeparturesAndLaterOnes() throws Exception {
        // The same query the link produces, used to ask the server directly; max sets the number
        // of rows.
        String query = "station=8000001&date=" + BoardDriver.tomorrow() + "&time=08:00";
        TalnolorApp app = BoardDriver.open("oneticket://stboard?lid=8000001&name=Central%20Station&date="
                + BoardDriver.tomorrow() + "&time=08:00");
        RecyclerView list = BoardDriver.list(app);
        assertEquals("Departures", BoardDriver.title(app));
        // The first page holds the server's first 20 departures, in the same order.
        assertEquals(BoardDriver.serverTimes(query + "&max=20"), BoardDriver.times(list));
        // the first departure, an S1, shows the icon of its line's notice
        ViewGroup icons = list.getChildAt(0).findViewById(R.id.rt_lower_message_list);
        // The first row's message list is visible and starts with an image.
        assertEquals(View.VISIBLE, icons.getVisibility());
        assertTrue(icons.getChildAt(0) instanceof ImageView);

        BoardDriver.click(list, "Later departures");
        // "Later departures" appends a second page; the test waits until 40 rows are shown.
        TestSupport.await(() -> BoardDriver.times(list).size() == 40);
        assertEquals(BoardDriver.serverTimes(query + "&max=40"), BoardDriver.times(list));
        // departures from the asked time on, in time order
        List<String> sorted = new ArrayList<>(BoardDriver.times(list));
        // HH:mm strings are zero-padded, so sorting them as text sorts them by time.
        Collections.sort(sorted);
        assertEquals(sorted, BoardDriver.times(list));
        assertTrue(sorted.get(0).compareTo("08:00") >= 0);
    }

    @Test
    public void serverErrorIsShownAsTheTitleWithoutRows() {
        TalnolorApp app = BoardDriver.open("oneticket://import?mode=loc&name=Nowhere&lid=9999999");
        // The server's error text becomes the board's title.
        assertEquals("Unknown station 9999999", BoardDriver.title(app));
        // No rows and no footer: the list shows no visible text at all.
        assertTrue(BoardDriver.texts(BoardDriver.list(app)).isEmpty());
    }

    @Test
    public void emptyBoardShowsItsNoMatchRowAndFooter() {
        // no train leaves the end of its line
        TalnolorApp app = BoardDriver.open("oneticket://import?mode=loc&name=Border%20Town&lid=8500001");
        // An empty board still shows the normal title.
        assertEquals("Departures", BoardDriver.title(app));
        assertEquals(Arrays.asList("Nothing leaves or arrives here for this choice.", "Later departures",
                "Store the day's timetable on this device", "All times without guarantee."),
                BoardDriver.texts(BoardDriver.list(app)));
    }
}
