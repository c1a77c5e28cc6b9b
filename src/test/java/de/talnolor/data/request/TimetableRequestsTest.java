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

import java.util.ArrayList;
import java.util.List;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;
import de.talnolor.data.request.place.PlaceRequest;
import de.talnolor.data.request.place.PlaceRequestListener;
import de.talnolor.data.request.place.RequestTask;
import de.talnolor.net.ResponseDecoder;
import de.talnolor.search.LocationSearch;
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
}
