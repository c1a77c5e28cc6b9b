/*
 * Runs GoogleMapFragment inside a Robolectric FragmentActivity and checks it through the map's own
 * API and through simulated touches. setUp resets the FusedLocationProvider singleton and builds a
 * fresh activity and fragment for each test. It attaches RecordingListener, which appends every
 * callback to events or positions; the tests read the latest entry to see what a tap produced.
 * Overlays, groups and tile layers may be added before open attaches the fragment, and the
 * assertions after open show that they then reach the map. Taps go through latLngToScreen and
 * dispatchTouchEvent, and the main looper is idled after each step so that posted camera and map
 * work finishes.
 */
package de.talnolor.maps.google;

import static de.talnolor.TestSupport.await;
import static de.talnolor.TestSupport.location;
import static de.talnolor.TestSupport.resetSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.TileOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import de.talnolor.AddressGeocoder;
import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;
import de.talnolor.data.MapRouteItem;
import de.talnolor.maps.MapItemOverlayData;
import de.talnolor.maps.MapItemType;
import de.talnolor.maps.MapRouteData;
import de.talnolor.maps.MapType;
import de.talnolor.maps.MarkerItem;
import de.talnolor.maps.TileUrlSource;
import de.talnolor.maps.camera.update.MapPositionChange;
import de.talnolor.maps.component.CameraPositionBuilder;
import de.talnolor.maps.content.MapConfig;
import de.talnolor.maps.content.MapGroup;
import de.talnolor.maps.events.MapItemSelectEvent;
import de.talnolor.maps.events.MapRouteSelectEvent;
import de.talnolor.maps.events.MapTapEvent;
import de.talnolor.maps.listener.PaddingListener;
import de.talnolor.maps.overlay.MapItemOverlay;
import de.talnolor.location2.FusedLocationProvider;
import de.talnolor.maps.overlay.google.RouteOverlay;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import localserver.TileServer;

/**
 * AddressGeocoder is installed as a Robolectric shadow, so reverse geocoding returns the address
 * set with AddressGeocoder.setAddress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class, shadows = AddressGeocoder.class)
public class GoogleMapFragmentTest {
    /**
     * Two points close enough to fit on one screen; showBoth frames both, so a tap on either hits
     * its marker.
     */
    private static final GeoPoint CENTRAL = new GeoPoint(52.5251, 13.3694);
    private static final GeoPoint MARKET = new GeoPoint(52.5219, 13.4132);

    private ActivityController<FragmentActivity> activity;
    private GoogleMapFragment map;
    /**
     * Listener callbacks in arrival order; a long tap adds the string "long" before its event.
     */
    private final List<Object> events = new ArrayList<>();
    private final List<MapPositionChange> positions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Resets the singleton so each test starts without a provider left over from an earlier
        // test.
        resetSingletons(FusedLocationProvider.class);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The fragment is built here but not yet attached; open attaches it.
        map = new GoogleMapFragment(activity.get(), new MapConfig(true, true));
        map.setPaddingListener(new RecordingListener());
    }

    @Test
    public void cameraMovesAnimatedAndIsRestoredOnResume() {
        open();
        map.moveCamera(new CameraPositionBuilder().setPoints(new GeoPoint[]{CENTRAL}).setZoom(12).setAnimated(true));
        // Idling lets the animation finish before the camera is read.
        idle();
        assertNear(CENTRAL, map.getCameraCenter());
        assertEquals(12, map.getZoom(), 0.001);
        // The last reported position matches where the camera came to rest.
        MapPositionChange rested = positions.get(positions.size() - 1);
        assertNear(CENTRAL, rested.getCenter());

        // With no zoom given, two points make the camera fit both on screen.
        map.moveCamera(new CameraPositionBuilder().setPoints(new GeoPoint[]{CENTRAL, MARKET}));
        idle();
        assertOnScreen(CENTRAL);
        assertOnScreen(MARKET);
        GeoPoint fitted = map.getCameraCenter();

        // The move to another place at zoom 9 is made while the activity is paused.
        activity.pause();
        map.moveCamera(new CameraPositionBuilder().setPoints(new GeoPoint[]{new GeoPoint(48.14, 11.58)}).setZoom(9));
        idle();
        activity.resume();
        idle();
        // After resume the camera is back at the fitted centre, not at the move made while paused.
        assertNear(fitted, map.getCameraCenter());
    }

    @Test
    public void groupMarkersReachListenerWhileReferenced() {
        MapItem central = station("Central", CENTRAL);
        MapItem market = station("Market", MARKET);
        MapGroup group = new MapGroup();
        group.getItems().add(new MapItemOverlayData(central, MapItemType.LOCATION, null, 0));
        group.getItems().add(new MapItemOverlayData(market, MapItemType.LOCATION, null, 0));
        // Added before open, so the group's markers are created once the map is ready.
        map.addOverlayGroup(group);
        open();
        showBoth();

        tap(central);
        assertSame(central, ((MapItemSelectEvent) events.get(events.size() - 1)).getItem());
        tap(market);
        assertSame(market, ((MapItemSelectEvent) events.get(events.size() - 1)).getItem());
        assertEquals(2, map.getAllItems().size());

        // a second user of the central marker keeps it after the group goes
        map.getOrCreateItemOverlay(new MapItemOverlayData(central, MapItemType.LOCATION, null, 0));
        // Removing the group drops its markers, except central, which the overlay requested just
        // above still references.
        map.removeOverlayGroup(group);
        assertFalse(map.hasOverlayGroup(group));
        tap(market);
        // Market's marker is gone, so the tap arrives as a plain map tap.
        assertTrue(events.get(events.size() - 1) instanceof MapTapEvent);
        tap(central);
        assertSame(central, ((MapItemSelectEvent) events.get(events.size() - 1)).getItem());

        // removeItem drops the item for every user, so even a tap on central is now a plain map
        // tap.
        map.removeItem(central);
        tap(central);
        assertTrue(events.get(events.size() - 1) instanceof MapTapEvent);
    }

    @Test
    public void routeMarkerTapReachesListener() {
        open();
        showBoth();
        MapRouteItem bus = new MapRouteItem("bus-100", new MapRouteItem.Category("bus"));
        MapItemOverlay overlay = map.getOrCreateMarkerOverlay(new MarkerItem(bus, MARKET, null, 0, null, 0));
        // Asking again with the same route item returns the same overlay, not a second marker.
        assertSame(overlay, map.getOrCreateMarkerOverlay(new MarkerItem(bus, MARKET, null, 0, null, 0)));

        tap(MARKET);
        assertSame(bus, ((MapRouteSelectEvent) events.get(events.size() - 1)).getRouteItem());

        map.removeMarkerOverlay(bus);
        tap(MARKET);
        assertTrue(events.get(events.size() - 1) instanceof MapTapEvent);
    }

    @Test
    public void markerWithHighlightedIconMadeBeforeTheMapIsShown() {
        MapRouteItem bus = new MapRouteItem("bus-200", new MapRouteItem.Category("bus"));
        // Created before the map is shown, with an icon resource as the last MarkerItem argument;
        // the tap below shows the marker still reaches the listener.
        map.getOrCreateMarkerOverlay(new MarkerItem(bus, MARKET, null, 0, null, de.talnolor.android.R.drawable.haf_ic_up));
        open();
        showBoth();

        tap(MARKET);
        assertSame(bus, ((MapRouteSelectEvent) events.get(events.size() - 1)).getRouteItem());
    }

    @Test
    public void routeOfGroupIsDrawnAndRemoved() {
        MapRouteData route = new MapRouteData(new GeoPoint[]{CENTRAL, new GeoPoint(52.52, 13.39), MARKET},
                0xff0000ff, 0xffffffff, MapRouteData.STYLE_DASHED);
        MapGroup group = new MapGroup();
        group.getRoutes().add(route);
        map.addOverlayGroup(group);
        open();

        // The group's route is drawn once the map opens.
        assertEquals(1, map.getRouteCount());
        // getOrCreateRoute returns the overlay already drawn for this route.
        RouteOverlay overlay = (RouteOverlay) map.getOrCreateRoute(route);
        // The background polyline lies below the route line and is wider, so it shows as an edge
        // around it.
        assertTrue(overlay.getBackgroundPolyline().getZIndex() < overlay.getPolyline().getZIndex());
        assertTrue(overlay.getBackgroundPolyline().getWidth() > overlay.getPolyline().getWidth());

        map.removeOverlayGroup(group);
        assertEquals(0, map.getRouteCount());
    }

    @Test
    public void tapOnOwnPositionGivesItsPlace() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Own position at the same coordinates as MARKET, so a tap on MARKET hits the position
        // marker.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location(52.5219, 13.4132));
        // The shadow takes street, number and city in that order; the place name joins them as
        // number, street, a comma, then city.
        AddressGeocoder.setAddress("Alexanderplatz", "1", "Berlin");
        open();
        showBoth();

        tap(MARKET);
        // The address is looked up asynchronously, so the test waits for the event.
        await(() -> !events.isEmpty());
        MapItem place = ((MapItemSelectEvent) events.get(0)).getItem();
        assertEquals("1 Alexanderplatz, Berlin", place.getName());
        // The place keeps the Y coordinate of the tapped point, MARKET.
        assertEquals(MARKET.getY(), place.getGeoY());

        tap(CENTRAL);
        await(() -> events.size() == 2);
        // A tap away from any marker reports its point, accurate to 0.001 degrees.
        assertNear(CENTRAL, ((MapTapEvent) events.get(1)).getPoint(), 0.001);
    }

    @Test
    public void longTapReachesListener() {
        open();
        showBoth();
        Point p = map.latLngToScreen(MARKET, null);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, down, p);
        // The up event comes 10 ms after the long-press timeout, so the gesture counts as a long
        // tap.
        touch(MotionEvent.ACTION_UP, down, down + ViewConfiguration.getLongPressTimeout() + 10, p);
        idle();
        // RecordingListener adds "long" and then the event, so the second-to-last entry marks the
        // last entry as a long tap.
        assertEquals("long", events.get(events.size() - 2));
        assertNear(MARKET, ((MapTapEvent) events.get(events.size() - 1)).getPoint(), 0.001);
    }

    @Test
    public void tileLayerTilesComeFromTheTileServer() throws Exception {
        // Tiles for this layer are served by the local TileServer.
        TileServer.startOnce();
        TileUrlSource tiles = TileUrlSource.fromConfig();
        map.addTileLayer(tiles);
        open();
        assertTrue(tiles.isActive());

        // Builds a tile URL through RemoteTileProvider and fetches it directly over HTTP.
        HttpURLConnection connection = (HttpURLConnection) new RemoteTileProvider(map, tiles.getTileWidth(),
                tiles.getTileHeight(), tiles).getTileUrl(4, 2, 3).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("image/png", connection.getContentType());
        try (InputStream in = connection.getInputStream()) {
            BufferedImage tile = ImageIO.read(in);
            // The answer is a PNG tile 256 pixels wide.
            assertEquals(256, tile.getWidth());
        }

        map.hideTileLayer(tiles);
        // Reads the private tileOverlays map by reflection to get this source's overlay.
        TileOverlay overlay = ReflectionHelpers.<Map<TileUrlSource, TileOverlay>>getField(map, "tileOverlays").get(tiles);
        // hideTileLayer keeps the overlay but makes it invisible.
        assertFalse(ReflectionHelpers.<Boolean>getField(overlay, "visible"));
        map.removeTileLayer(tiles);
        // removeTileLayer, unlike hideTileLayer, deactivates the source.
        assertFalse(tiles.isActive());
    }

    @Test
    public void mapTypeIsSavedWithTheCameraState() {
        map.setMapType(MapType.SATELLITE);
        open();
        // The type set before open is saved under "campos.type" as its id.
        assertEquals(MapType.SATELLITE.getId(), map.saveCameraState(false).getInt("campos.type"));
        map.setMapType(MapType.EMPTY);
        // A type changed after open is saved as well.
        assertEquals(MapType.EMPTY.getId(), map.saveCameraState(false).getInt("campos.type"));
    }

    private void open() {
        // commitNow attaches the fragment synchronously; idling then lets the map become ready, so
        // getGoogleMap must not be null.
        activity.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        idle();
        assertNotNull(map.getGoogleMap());
    }

    private void showBoth() {
        // Fits both points on screen so that taps at either land on its marker.
        map.moveCamera(new CameraPositionBuilder().setPoints(new GeoPoint[]{CENTRAL, MARKET}));
        idle();
    }

    private static MapItem station(String name, GeoPoint point) {
        MapItem item = new MapItem(name, point.getX(), point.getY());
        // The lid is the name, so the two stations differ by lid.
        item.setLid(name);
        return item;
    }

    private void tap(MapItem item) {
        // Rebuilds the point from the item's own coordinates, Y first, so the tap lands on the
        // item's marker.
        tap(new GeoPoint(item.getGeoY(), item.getGeoX()));
    }

    private void tap(GeoPoint point) {
        Point p = map.latLngToScreen(point, null);
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, now, now, p);
        // The up event comes 50 ms after down, well under the long-press timeout, so this counts
        // as a plain tap.
        touch(MotionEvent.ACTION_UP, now, now + 50, p);
        idle();
    }

    private void touch(int action, long down, long time, Point p) {
        View view = map.getView();
        // Events go to the fragment's root view with meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, action, p.x, p.y, 0));
    }

    private void assertOnScreen(GeoPoint point) {
        Point p = map.latLngToScreen(point, null);
        View view = map.getView();
        // The bounds are inclusive, so a point on the edge counts as on screen.
        assertTrue(p.x >= 0 && p.x <= view.getWidth() && p.y >= 0 && p.y <= view.getHeight());
    }

    private static void assertNear(GeoPoint expected, GeoPoint actual) {
        // The default tolerance is 1E-6 degrees.
        assertNear(expected, actual, 1E-6);
    }

    private static void assertNear(GeoPoint expected, GeoPoint actual, double delta) {
        assertEquals(expected.getLatitude(), actual.getLatitude(), delta);
        assertEquals(expected.getLongitude(), actual.getLongitude(), delta);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private class RecordingListener implements PaddingListener {
        @Override
        public void onPaddingChanged() {
        }

        @Override
        public void onPositionChanged(MapPositionChange position) {
            positions.add(position);
        }

        @Override
        public void onMapTap(MapTapEvent event) {
            events.add(event);
        }

        @Override
        public void onMapLongTap(MapTapEvent event) {
            events.add("long");
            events.add(event);
        }

        @Override
        public void onInfoWindowClick(MapItemSelectEvent event) {
            events.add(event);
        }

        @Override
        public void onItemSelected(MapItemSelectEvent event) {
            events.add(event);
        }

        @Override
        public void onRouteSelected(MapRouteSelectEvent event) {
            events.add(event);
        }

        @Override
        public void onMarkerDragged(MapItemOverlay overlay, MapTapEvent event) {
            events.add(event);
        }
    }
}
