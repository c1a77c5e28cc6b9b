/*
 * Runs the location layer under Robolectric. Positions are injected through the shadow
 * LocationManager and read back through LocationServiceFactory and LocationProviderFactory. setUp
 * resets the FusedLocationProvider singleton, fetches the application's LocationManager and grants
 * fine-location permission. Results land in the shared fixes list, filled either by a method
 * reference or by the Recorder listener. After each request or injected position the main looper
 * is idled so that queued callbacks run before the assertions.
 */
package de.talnolor.location;

import static de.talnolor.TestSupport.location;
import static de.talnolor.TestSupport.resetSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.location.request.LocationRequestParams;
import de.talnolor.location2.FusedLocationProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions from the fused provider, which the Play-services stand-in takes from the
 * LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class)
public class FusedLocationTest {

    private Application app;
    private LocationManager locationManager;
    /**
     * Shared by the method-reference callbacks and by Recorder, so one list records fixes in
     * arrival order across last-location requests and update requests.
     */
    private final List<LocationFix2> fixes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears the FusedLocationProvider singleton so no state from an earlier test reaches this
        // one.
        resetSingletons(FusedLocationProvider.class);
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Each test starts with fine-location permission; noPositionWithoutPermission revokes it
        // itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void lastLocationThenUpdatesUntilCancelled() {
        shadowOf(locationManager).simulateLocation(location(52.52, 13.40));
        LocationServiceFactory.get(app).requestLastLocation(fixes::add);
        // Callbacks are posted to the main looper, so it is idled before fixes is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getLatitudeE6 is degrees times one million, so 52.52 gives 52520000.
        assertEquals(52520000, fixes.get(0).getGeoPoint().getLatitudeE6());

        LocationProviderBase provider = LocationProviderFactory.create(app);
        LocationRequestParams params = new LocationRequestParams(new Recorder());
        params.setInterval(15000);
        provider.startRequest(params);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(locationManager).simulateLocation(location(48.14, 11.58));
        shadowOf(Looper.getMainLooper()).idle();
        // After cancelRequest, the 50.11 position injected next must not reach Recorder; the size
        // check of 3 below proves it.
        provider.cancelRequest(params);
        shadowOf(locationManager).simulateLocation(location(50.11, 8.68));
        shadowOf(Looper.getMainLooper()).idle();

        // the last position (still current) and the update after it; none after the cancel
        assertEquals(3, fixes.size());
        assertEquals(52520000, fixes.get(1).getGeoPoint().getLatitudeE6());
        assertEquals(48140000, fixes.get(2).getGeoPoint().getLatitudeE6());
    }

    @Test
    public void noPositionWithoutPermission() {
        shadowOf(locationManager).simulateLocation(location(52.52, 13.40));
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Seeds slot 0 with null so the callback can overwrite it with set; assertNull then shows
        // that no fix arrived.
        fixes.add(null);
        LocationServiceFactory.get(app).requestLastLocation(fix -> fixes.set(0, fix));
        Recorder recorder = new Recorder();
        // Permission is already denied when this continuous request starts, so Recorder is
        // expected to see onLocationFailed.
        LocationServiceFactory.get(app).startRequest(new LocationRequestParams(recorder));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(fixes.get(0));
        assertTrue(recorder.failed);
    }

    @Test
    public void oneOffPositionSkipsAnOldLastPosition() {
        Location old = location(52.52, 13.40);
        // Dated ten minutes back (10 × 60000 ms), which is old enough that the one-off request
        // must not deliver it.
        old.setTime(System.currentTimeMillis() - 10 * 60000);
        shadowOf(locationManager).simulateLocation(old);
        LocationServiceFactory.get(app).requestLocation(fixes::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fixes.isEmpty());

        // Two fresh positions are injected; the one-off request takes only the first, 48.14, and
        // stops listening.
        shadowOf(locationManager).simulateLocation(location(48.14, 11.58));
        shadowOf(locationManager).simulateLocation(location(50.11, 8.68));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
        assertEquals(48140000, fixes.get(0).getGeoPoint().getLatitudeE6());
    }

    /**
     * Sets a flag on failure and adds each LocationFix2 passed to onLocationError to the shared
     * fixes list; onLocationFound does nothing.
     */
    private class Recorder implements LocationResultListener {
        boolean failed;

        @Override
        public void onLocationFound(LocationError error) {
        }

        @Override
        public void onLocationFailed() {
            failed = true;
        }

        @Override
        public void onLocationError(LocationFix2 lastSeen) {
            fixes.add(lastSeen);
        }
    }
}
