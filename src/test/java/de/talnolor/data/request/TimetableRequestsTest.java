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

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.talnolor.app.ConfigException;
import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Journey;
import de.talnolor.data.MapItem;
import de.talnolor.data.StationTable;
import de.talnolor.data.request.connection.ConnectionRequestParams;
import de.talnolor.data.request.download.DownloadRequest;
import de.talnolor.data.request.download.DownloadRequestCallback;
import de.talnolor.data.request.place.PlaceRequest;
import de.talnolor.data.request.place.PlaceRequestListener;
import de.talnolor.data.request.place.RequestTask;
import de.talnolor.data.request.stationtable.OfflineCapableStationTableRequest;
import de.talnolor.data.request.stationtable.StationTableRequest;
import de.talnolor.data.request.stationtable.StationTableRequestCallback;
import de.talnolor.data.request.stationtable.StationTableRequestFactory;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.data.request.trainsearch.TrainSearchRequest;
import de.talnolor.data.request.trainsearch.TrainSearchRequestParams;
import de.talnolor.loader.ConnectionLoader;
import de.talnolor.net.ResponseDecoder;
import de.talnolor.search.LocationSearch;
import de.talnolor.widget.utils.WidgetDataCache;
import de.talnolor.widget.utils.WidgetDataLoader;
import localserver.TimetableServer;

/**
 * Each request kind against the replacement timetable server (stubs/localserver), started in this
 * process, through the client classes the app's code calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class)
public class TimetableRequestsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TimetableServer.startOnce();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void placeRequestNamesTheNearestStation() {
        PlaceRequest request = new PlaceRequest();
        request.setMapItem(new MapItem("here", 13327500, 52512500));
        final List<Object> results = new ArrayList<>();
        RequestTask task = new RequestTask(context(), request);
        task.setListener(new PlaceRequestListener() {
            @Override
            public void onPlaceFound(LocationSuggestion place) {
                results.add(place);
            }

            @Override
            public void onPlaceError(RequestError error) {
                results.add(error.getText());
            }
        });
        task.setOptions(new RequestOptions());
        task.run();

        LocationSuggestion place = (LocationSuggestion) results.get(0);
        assertEquals("University", place.getLocation().getName());
        assertEquals("8000003", place.getLocation().getId());
        assertTrue(place.getDistance() < 100);
    }

    @Test
    public void stationSearchFindsNamesByPrefixNearestFirst() throws Exception {
        List<LocationSuggestion> found = LocationSearch.search(context(), "cent", new GeoPoint(52.53, 13.41),
                ResponseDecoder.create(context()), null);

        assertEquals(2, found.size());
        assertEquals("Central Park", found.get(0).getLocation().getName());
        assertEquals("Central Station", found.get(1).getLocation().getName());
        assertEquals(1, found.get(1).getLocation().getType());
    }

    /** 1 May 2024 at the local time. */
    private static DateTime may1(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MAY, 1, hour, minute);
        return new DateTime(c.getTimeInMillis());
    }

    private static MapItem station(String id, String name) {
        MapItem item = new MapItem(name);
        item.setLid(id);
        item.setType(1);
        return item;
    }

    /** Collects what a board request delivers. */
    private static class BoardCallback implements StationTableRequestCallback {
        final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

        Object next() throws InterruptedException {
            return events.poll(10, TimeUnit.SECONDS);
        }

        @Override public void onRequestStarted() { }
        @Override public void onDataChanged(StationTable data) { events.add(data); }
        @Override public void onDataReceived(StationTable data) { events.add(data); }
        @Override public void onRequestError(RequestError reqError) { events.add(reqError); }
        @Override public void onErrorMessage(ConfigException cexc) { events.add(cexc); }
        @Override public void onRequestCancelled() { events.add("cancelled"); }
        @Override public void onRawResponse(byte[] response) { }
    }

    @Test
    public void boardHasFilteredDeparturesFromTheTimeAndLaterPages() throws Exception {
        StationTableRequestParams params = new StationTableRequestParams(station("8000001", "Central Station"), may1(8, 0), true);
        params.setFilter("100");
        StationTableRequest request = StationTableRequestFactory.create(context(), params);
        BoardCallback callback = new BoardCallback();
        request.setCallback(callback);
        request.start();

        StationTable first = (StationTable) callback.next();
        assertEquals(StationTableRequest.PAGE_SIZE, first.getEntryCount());
        assertEquals("S1", first.getEntry(0).getName());
        assertEquals(8 * 60 + 2, first.getEntry(0).getStop().getDepartureTime());
        assertEquals("University", first.getEntry(0).getDirection());

        request.searchLater();
        StationTable more = (StationTable) callback.next();
        assertEquals(2 * StationTableRequest.PAGE_SIZE, more.getEntryCount());
        for (int i = 1; i < more.getEntryCount(); i++) {
            assertEquals("S1", more.getEntry(i).getName());
            assertTrue(more.getEntry(i).getStop().getDepartureTime() >= more.getEntry(i - 1).getStop().getDepartureTime());
        }
    }

    @Test
    public void printDownloadStoresTheDayForTheOfflineBoard() throws Exception {
        StationTableRequestParams params = new StationTableRequestParams(station("8000006", "Central Park"), may1(12, 0), true);
        OfflineCapableStationTableRequest request =
                (OfflineCapableStationTableRequest) StationTableRequestFactory.create(context(), params);
        assertEquals(RequestError.NO_OFFLINE_DATA, request.setOfflineMode(true).getCode());
        assertTrue(request.isGroupedResult());

        final BlockingQueue<String> done = new LinkedBlockingQueue<>();
        new DownloadRequest(context()).start(params, new DownloadRequestCallback(context()) {
            @Override
            public void onRequestCompleted() {
                done.add("completed");
            }
        });
        assertEquals("completed", done.poll(10, TimeUnit.SECONDS));
        assertTrue(DownloadRequest.getFile(context(), params).exists());

        assertTrue(request.isEmptyResult());
        assertEquals(false, request.setOfflineMode(true).hasError());
        BoardCallback callback = new BoardCallback();
        request.setCallback(callback);
        request.start();
        StationTable day = (StationTable) callback.next();
        // Central Park's departures of the day: bus 100 (17 runs), RE5 (3 runs)
        assertEquals(20, day.getEntryCount());
        assertEquals(false, day.hasMore());
    }

    @Test
    public void widgetLoaderCachesTheDeparturesAnswer() throws Exception {
        WidgetDataCache cache = new WidgetDataCache(context());
        new WidgetDataLoader(context(), cache).load(7, station("8000002", "Market Square"));

        String answer = new String(cache.getResponse(7), "UTF-8");
        assertTrue(answer.contains("\"station\":{\"name\":\"Market Square\""));
        assertTrue(answer.contains("\"entries\":[{"));
    }

    @Test
    public void connectionLinkLoadsTheEarliestConnection() {
        ConnectionRequestParams params = ConnectionRequestParams.fromString("{\"start\":{\"id\":\"8000003\"},"
                + "\"target\":{\"name\":\"Border Town\"},\"time\":{\"millis\":" + may1(6, 50).getMillis() + "}}");

        final List<Object> failures = new ArrayList<>();
        Connection connection = ConnectionLoader.load(context(), params, ResponseDecoder.createHandle(context()),
                new RequestListener() {
                    @Override public void onRequestStarted() { }
                    @Override public void onDataReceived(byte[] data) { }
                    @Override public void onRequestError(RequestError error) { failures.add(error); }
                    @Override public void onConfigError(ConfigException e) { failures.add(e); }
                    @Override public void onRequestCancelled() { failures.add("cancelled"); }
                });

        assertTrue(failures.isEmpty());

        assertEquals(1, connection.getChanges());
        assertEquals(7 * 60, connection.getDepartureTime());
        assertEquals(7 * 60 + 52, connection.getArrivalTime());
        List<Journey> sections = connection.getSections();
        assertEquals("S1", sections.get(0).getName());
        assertEquals("Central Station", sections.get(0).getStops().get(2).getLocation().getName());
        assertEquals("4711", sections.get(1).getNumber());
    }

    @Test
    public void trainSearchFindsTheLineAtTheStationInTheCountry() throws Exception {
        MapItem station = new MapItem("Central Park");
        station.setType(1);
        TrainSearchRequestParams params = new TrainSearchRequestParams();
        params.setInput("RE5");
        params.setStation(station);
        params.setRequestTime(may1(8, 0));
        params.setUseCurrentDate(false);
        params.setUseCurrentTime(false);
        params.setUicFilter("85");

        List<Journey> trains = TrainSearchRequest.search(context(), params);

        assertEquals(2, trains.size());
        assertEquals("4712", trains.get(0).getNumber());
        assertTrue(trains.get(0).isCancelled());
        assertEquals("Border Town", trains.get(1).getStops().get(2).getLocation().getName());
    }
}
