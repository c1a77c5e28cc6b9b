/*
 * Checks the board's options against the local TimetableServer. Tests open a board through a link,
 * open the options overlay from the menu and click its entries with BoardDriver, then compare the
 * rows with what the server returns for the matching query. Groups are built from each entry's
 * productClass, indexed into GROUPS, and the product filter is checked by asking the server for
 * the same products directly. One test drives StationTableLiveData from the view model without any
 * screen. Another turns on countdown mode and checks each shown minute count against the server's
 * departure time.
 */
package de.talnolor.location.stationtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import de.talnolor.TestSupport;
import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.MapItem;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.location.StationTableLiveData;
import de.talnolor.location.StationTableViewModel;
import de.talnolor.location.TabType;
import de.talnolor.location.info.InfoHeaderViewModel;
import de.talnolor.main.TalnolorApp;
import localserver.TimetableServer;

/**
 * The board's options (overlay with group mode, countdown mode and product filter, the
 * option line) and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class BoardOptionsTest {

    static final String LINK = "oneticket://stboard?lid=8000001&name=Central%20Station&time=08:00&date=";
    /**
     * Indexed by an entry's productClass (class 0 is "Long distance", class 3 is "Bus"); the same
     * names label the overlay's product boxes.
     */
    static final String[] GROUPS = {"Long distance", "Regional", "Suburban", "Bus", "Tram"};

    @BeforeClass
    public static void startServer() throws Exception {
        TimetableServer.startOnce();
    }

    /**
     * The server query behind the link's board: the same station, 08:00 tomorrow, and max=20 for
     * the first page of rows.
     */
    static String query() {
        return "station=8000001&time=08:00&max=20&date=" + BoardDriver.tomorrow();
    }

    @Test
    public void optionsOverlaySetsModesAndFilterAndTheLineDescribesThem() {
        TalnolorApp app = BoardDriver.open(LINK + BoardDriver.tomorrow());
        View options = app.findViewById(R.id.opts_overlay);
        BoardDriver.menu(app, "Options");
        // The overlay view is in the layout from the start; the menu entry makes it visible.
        assertEquals(View.VISIBLE, options.getVisibility());

        BoardDriver.click(options, "Grouped by product");
        // Clicking a checked product box unchecks it, so buses leave the board.
        BoardDriver.click(options, "Bus");
        // When the board is grouped, its first row is the header of the lowest product class
        // shown, and no bus row may remain.
        TestSupport.await(() -> BoardDriver.texts(BoardDriver.list(app)).get(0).equals("Long distance")
                && !String.join(" ", BoardDriver.texts(BoardDriver.list(app))).contains("Bus 100"));
        assertEquals("Grouped by product · Products: Long distance, Suburban",
                BoardDriver.texts(app.findViewById(R.id.options_description)).get(0));

        // the modes are kept for the next board
        assertTrue(app.getSharedPreferences("stboardmodus", Context.MODE_PRIVATE).getBoolean("groupMode", false));
        // A new board, with no options touched, must open grouped because of the stored
        // preference.
        TalnolorApp next = BoardDriver.open(LINK + BoardDriver.tomorrow());
        TestSupport.await(() -> BoardDriver.texts(BoardDriver.list(next)).get(0).equals("Long distance"));
    }

    @Test
    public void groupedListHasEachProductsHeaderAboveItsEntriesInProductOrder() throws Exception {
        // from 17:00, with the cancelled RE5 at 17:12
        TalnolorApp app = BoardDriver.open(LINK.replace("08:00", "17:00") + BoardDriver.tomorrow());
        BoardDriver.menu(app, "Options");
        BoardDriver.click(app.findViewById(R.id.opts_overlay), "Grouped by product");
        // TreeMap orders the groups by productClass. Each group's list starts with its header
        // name, followed by its rows in server order, e.g. "17:12 RE5 Border Town 7 Cancelled" for
        // time, name, direction, platform and the cancelled mark.
        Map<Integer, List<String>> groups = new TreeMap<>();
        for (JsonObject entry : BoardDriver.serverBoard(query().replace("08:00", "17:00"))) {
            int product = entry.get("productClass").getAsInt();
            groups.computeIfAbsent(product, p -> new ArrayList<>(Arrays.asList(GROUPS[p]))).add(
                    BoardDriver.time(entry) + " " + entry.get("name").getAsString() + " " + entry.get("direction").getAsString()
                            + " " + entry.getAsJsonObject("stop").get("depPlatform").getAsString()
                            + (entry.getAsJsonObject("stop").get("depCancelled").getAsBoolean() ? " Cancelled" : ""));
        }
        List<String> expected = new ArrayList<>();
        // Flattened into header, rows, header, rows, in the order the grouped list should show
        // them.
        groups.values().forEach(expected::addAll);
        TestSupport.await(() -> BoardDriver.texts(BoardDriver.list(app)).get(0).equals(expected.get(0)));
        assertTrue(expected.contains("17:12 RE5 Border Town 7 Cancelled"));
        // Only the leading rows are compared, since footer rows follow the groups.
        assertEquals(expected, BoardDriver.texts(BoardDriver.list(app)).subList(0, expected.size()));
    }

    @Test
    public void productFilterAsksTheServerForTheCheckedProductsAndAllCheckedForAll() throws Exception {
        TalnolorApp app = BoardDriver.open(LINK + BoardDriver.tomorrow());
        View options = app.findViewById(R.id.opts_overlay);
        BoardDriver.menu(app, "Options");
        // Unchecks Bus; every other product stays checked.
        BoardDriver.click(options, "Bus");
        // long distance (bit 0) and suburban (bit 2) are left
        List<String> filtered = BoardDriver.serverTimes(query() + "&products=101");
        TestSupport.await(() -> BoardDriver.times(BoardDriver.list(app)).equals(filtered));

        // Checking Bus again leaves every product checked, which must give the same rows as a
        // query with no products parameter.
        BoardDriver.click(options, "Bus");
        List<String> all = BoardDriver.serverTimes(query());
        TestSupport.await(() -> BoardDriver.times(BoardDriver.list(app)).equals(all));
        // Only these three product boxes are found checked; checkedProducts leaves out any name
        // that has no visible box.
        assertEquals(Arrays.asList(GROUPS[0], GROUPS[2], GROUPS[3]), checkedProducts(options));
    }

    @Test
    public void sameTabSelectedAgainKeepsTheFilterBarShown() {
        Context context = RuntimeEnvironment.getApplication();
        MapItem station = new MapItem("Central Station");
        StationTableLiveData live = new StationTableViewModel(context, null,
                new StationTableRequestParams(station, new DateTime(), true), new InfoHeaderViewModel(context, station)).getLiveData();
        // Observing forever makes these LiveData objects active, so values derived from the tab
        // selection are computed without a lifecycle owner.
        live.getStationInfo().observeForever(info -> { });
        live.getFilterSelected().observeForever(shown -> { });
        live.getTabSelection().setValue(TabType.DEPARTURE);
        // Selecting the already selected tab a second time must not hide the filter bar.
        live.getTabSelection().setValue(TabType.DEPARTURE);
        assertTrue(live.getFilterSelected().getValue());
    }

    private static List<String> checkedProducts(View options) {
        List<String> checked = new ArrayList<>();
        for (String group : GROUPS) {
            // find returns null when no visible view has the name, so such a product counts as
            // unchecked.
            View box = BoardDriver.find(options, group);
            if (box != null && ((android.widget.CompoundButton) box).isChecked()) {
                checked.add(group);
            }
        }
        return checked;
    }

    @Test
    public void countdownShowsTheMinutesFromNowToEachEntry() throws Exception {
        TalnolorApp app = BoardDriver.open(LINK + BoardDriver.tomorrow());
        BoardDriver.menu(app, "Options");
        // Switches the time column from clock times to minutes from now, shown as e.g. "12 min".
        BoardDriver.click(app.findViewById(R.id.opts_overlay), "Minutes from now");
        TestSupport.await(() -> BoardDriver.times(BoardDriver.list(app)).get(0).endsWith(" min"));
        List<String> shown = BoardDriver.times(BoardDriver.list(app));
        List<JsonObject> entries = BoardDriver.serverBoard(query());
        for (int i = 0; i < entries.size(); i++) {
            Calendar time = Calendar.getInstance();
            time.add(Calendar.DAY_OF_MONTH, 1);
            // Tomorrow at 00:00 plus depTime minutes. Calendar is lenient by default and carries
            // MINUTE over into hours and days, so 490 becomes 08:10 and 1442 becomes 00:02 on the
            // day after.
            time.set(Calendar.HOUR_OF_DAY, 0);
            time.set(Calendar.MINUTE, entries.get(i).getAsJsonObject("stop").get("depTime").getAsInt());
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
            // floorDiv rounds down, also for negative gaps; with the clock at 20:00 today and a
            // departure at 08:10 tomorrow, this gives 730.
            long minutes = Math.floorDiv(time.getTimeInMillis() - System.currentTimeMillis(), 60000L);
            int minutesShown = Integer.parseInt(shown.get(i).replace(" min", ""));
            // A difference of one minute is allowed because the clock may pass a minute boundary
            // between rendering and this check.
            assertTrue(shown.get(i) + " for " + minutes, Math.abs(minutesShown - minutes) <= 1);
        }
    }
}
