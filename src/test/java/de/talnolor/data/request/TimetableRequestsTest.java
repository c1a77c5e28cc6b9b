/*
 * Sends real station and train searches to the local timetable server and checks the decoded
 * results. The server is started once for the class, and each test calls a search entry point with
 * the Robolectric application as context.
 */
package de.talnolor.data.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.MapItem;
import de.talnolor.data.request.trainsearch.TrainSearchRequest;
import de.talnolor.data.request.trainsearch.TrainSearchRequestParams;
import de.talnolor.net.ResponseDecoder;
import de.talnolor.search.LocationSearch;
import localserver.TimetableServer;

/**
 * The station and train searches against the replacement timetable server (stubs/localserver), started
 * in this process, through the client classes the app's code calls (the other request kinds are
 * checked by the job tests of the screens that make them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class)
public class TimetableRequestsTest {

    /**
     * Runs once before any test in the class, so both searches find the server already listening.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TimetableServer.startOnce();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void stationSearchFindsNamesByPrefixNearestFirst() throws Exception {
        // Searches for the prefix "cent" near 52.53, 13.41; the results come back ordered by
        // distance from that point, with no further filter (the last argument is null).
        List<LocationSuggestion> found = LocationSearch.search(context(), "cent", new GeoPoint(52.53, 13.41),
                ResponseDecoder.create(context()), null);

        // Two names match the prefix, and "Central Park" is listed before "Central Station".
        assertEquals(2, found.size());
        assertEquals("Central Park", found.get(0).getLocation().getName());
        assertEquals("Central Station", found.get(1).getLocation().getName());
        // The station result carries location type 1, the same type the train search test gives
        // its station.
        assertEquals(1, found.get(1).getLocation().getType());
    }

    /** 1 May 2024 at the local time. */
    private static DateTime may1(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every Calendar field, including seconds and milliseconds, so the time is
        // exactly hour:minute and not offset by the moment the test runs.
        c.clear();
        c.set(2024, Calendar.MAY, 1, hour, minute);
        return new DateTime(c.getTimeInMillis());
    }

    @Test
    public void trainSearchFindsTheLineAtTheStationInTheCountry() throws Exception {
        MapItem station = new MapItem("Central Park");
        station.setType(1);
        TrainSearchRequestParams params = new TrainSearchRequestParams();
        params.setInput("RE5");
        params.setStation(station);
        // A fixed request time of 08:00, with both "use current" flags switched off, keeps the
        // result from depending on the day the test runs.
        params.setRequestTime(may1(8, 0));
        params.setUseCurrentDate(false);
        params.setUseCurrentTime(false);
        // Filter value "85" is passed unchanged to the request.
        params.setUicFilter("85");

        List<Journey> trains = TrainSearchRequest.search(context(), params);

        // Two journeys match; the first, number 4712, is cancelled, and the second's third stop
        // (index 2) is "Border Town".
        assertEquals(2, trains.size());
        assertEquals("4712", trains.get(0).getNumber());
        assertTrue(trains.get(0).isCancelled());
        assertEquals("Border Town", trains.get(1).getStops().get(2).getLocation().getName());
    }
}
