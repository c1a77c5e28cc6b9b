package de.talnolor.maps.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;
import de.talnolor.framework.BaseScreen;
import de.talnolor.main.TalnolorApp;
import de.talnolor.maps.MapItemOverlayData;
import de.talnolor.maps.MapItemType;
import de.talnolor.maps.google.GoogleMapFragment;
import de.talnolor.maps.layer.MapLayer;
import de.talnolor.maps.overlay.google.ItemOverlayBase;

@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class)
public class BasicMapScreenTest {

    /**
     * A screen that puts its station on the map it opens, highlighted, as the station board does.
     */
    public static class StationScreen extends BaseScreen {
        final MapItem station = new MapItem("Central Station", 13405000, 52520000);
        MapLayer layer;

        @Override
        public boolean attachToMap(BasicMapScreen mapScreen) {
            layer = mapScreen.createLayer(station);
            mapScreen.highlight(station);
            mapScreen.addLayer(layer, true);
            return true;
        }

        @Override
        public void detachFromMap(BasicMapScreen mapScreen) {
            mapScreen.clearHighlight(station);
            mapScreen.removeLayer(layer);
        }
    }

    @Test
    public void parentPutsItsHighlightedStationOnTheMapWhileShown() {
        ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class);
        controller.get().setInitialScreenEnabled(false);
        TalnolorApp app = controller.setup().get();
        StationScreen parent = new StationScreen();
        app.showScreen(parent, null, 12);
        idle();

        BasicMapScreen mapScreen = new BasicMapScreen("stationmap", app, parent);
        app.showScreen(mapScreen, parent, 7);
        idle();
        GoogleMapFragment map = (GoogleMapFragment) mapScreen.getChildFragmentManager().findFragmentByTag("stationmap");
        ItemOverlayBase overlay = (ItemOverlayBase) map.getOrCreateItemOverlay(new MapItemOverlayData(parent.station, MapItemType.LOCATION, null, 0));
        assertTrue(overlay.isHighlighted());
        assertEquals(1, overlay.getMarker().getZIndex(), 0);
        GeoPoint center = map.getCameraCenter();
        assertEquals(52.52, center.getLatitude(), 1E-6);
        assertEquals(13.405, center.getLongitude(), 1E-6);
        map.removeItem(parent.station);

        app.goBack();
        idle();
        assertFalse(overlay.isHighlighted());
        assertTrue(map.getAllItems().isEmpty());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
