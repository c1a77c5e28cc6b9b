package de.talnolor.maps.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppContext;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;
import de.talnolor.framework.BaseScreen;
import de.talnolor.maps.MapItemOverlayData;
import de.talnolor.maps.MapItemType;
import de.talnolor.maps.TileUrlSource;
import de.talnolor.maps.component.CameraPositionBuilder;
import de.talnolor.maps.component.MapController;
import de.talnolor.maps.content.MapConfig;
import de.talnolor.maps.google.GoogleMapFragment;
import de.talnolor.maps.layer.MapLayer;
import de.talnolor.maps.overlay.MapItemOverlay;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen with a map (over the tiles of the configured tile server) showing layers of items, some
 * of them highlighted. While it is shown, the screen it was opened from puts its content on it
 * ({@link BaseScreen#attachToMap}). What is asked before the map is ready is shown once it is.
 */
public class BasicMapScreen extends BaseScreen {
    // zoom level at which a single place is shown
    private static final float ITEM_ZOOM = 15;

    private final String name;
    private final BaseScreen parentScreen;
    private final MapController mapController;
    private final Map<MapItem, MapItemOverlay> highlights = new HashMap<>();

    /**
     * @param name         the map's name, the tag of its fragment
     * @param parentScreen the screen that puts its content on the map, or null
     */
    public BasicMapScreen(String name, AppContext host, BaseScreen parentScreen) {
        this.name = name;
        this.host = host;
        this.parentScreen = parentScreen;
        this.mapController = new GoogleMapFragment(host.getContext(), new MapConfig(true, true));

        TileUrlSource tiles = TileUrlSource.fromConfig();
        if (tiles != null) {
            mapController.addTileLayer(tiles);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setId(R.id.haf_map_container);
        if (getChildFragmentManager().findFragmentByTag(name) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.haf_map_container, mapController.asFragment(), name)
                    .commit();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (parentScreen != null) {
            parentScreen.attachToMap(this);
        }
    }

    @Override
    public void onStop() {
        if (parentScreen != null) {
            parentScreen.detachFromMap(this);
        }
        super.onStop();
    }

    /**
     * @return a layer with the item as a location
     */
    public MapLayer createLayer(MapItem item) {
        MapLayer layer = new MapLayer();
        layer.getItems().add(new MapItemOverlayData(item, MapItemType.LOCATION, null, 0));
        return layer;
    }

    /**
     * Puts the layer on the map and moves the camera to its items.
     */
    public void addLayer(MapLayer layer, boolean animated) {
        mapController.addOverlayGroup(layer);
        GeoPoint[] points = new GeoPoint[layer.getItems().size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = toGeoPoint(layer.getItems().get(i).getItem());
        }
        showPoints(points, animated);
    }

    /**
     * Puts the layer on the map and shows its items at once.
     */
    public void showLayer(MapLayer layer) {
        addLayer(layer, false);
    }

    public void removeLayer(MapLayer layer) {
        mapController.removeOverlayGroup(layer);
    }

    /**
     * Draws the item's marker highlighted (adding it if it is not on the map) until
     * {@link #clearHighlight(MapItem)}.
     */
    public void highlight(MapItem item) {
        if (!highlights.containsKey(item)) {
            MapItemOverlay overlay = mapController.getOrCreateItemOverlay(
                    new MapItemOverlayData(item, MapItemType.LOCATION, null, 0));
            overlay.setHighlighted(true);
            highlights.put(item, overlay);
        }
    }

    public void clearHighlight(MapItem item) {
        MapItemOverlay overlay = highlights.remove(item);
        if (overlay != null) {
            overlay.setHighlighted(false);
            mapController.removeItem(item);
        }
    }

    /**
     * Centres the map on the item, zoomed in to it if the map shows a larger area.
     */
    public void centerOn(MapItem item, boolean animated) {
        showPoints(new GeoPoint[]{toGeoPoint(item)}, animated);
    }

    /**
     * The place the map shows first.
     */
    public void setInitialLocation(MapItem item) {
        centerOn(item, false);
    }

    private void showPoints(GeoPoint[] points, boolean animated) {
        if (points.length > 0) {
            mapController.moveCamera(new CameraPositionBuilder()
                    .setPoints(points)
                    .setZoom(Math.max(mapController.getZoom(), ITEM_ZOOM))
                    .setAnimated(animated));
        }
    }

    private static GeoPoint toGeoPoint(MapItem item) {
        return new GeoPoint(item.getGeoY(), item.getGeoX());
    }
}
