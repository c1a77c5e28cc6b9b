package de.talnolor.maps.component;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;
import de.talnolor.data.MapRouteItem;
import de.talnolor.maps.MapItemOverlayData;
import de.talnolor.maps.MarkerItem;
import de.talnolor.maps.MapType;
import de.talnolor.maps.TileUrlSource;
import de.talnolor.maps.content.MapGroup;
import de.talnolor.maps.listener.PaddingListener;
import de.talnolor.maps.overlay.MapItemOverlay;

import java.util.List;

/**
 * A map as the journey planner uses it, whatever draws it: settings, camera, padding, screen and
 * geo conversion, markers, groups of items and routes, tile layers, and a listener for the map's
 * events. Calls made before the map is ready are applied once it is.
 */
public interface MapController {
    int getPlayServicesStatus();

    void centerOnCameraPosition();

    boolean isRotateEnabled();

    boolean isTiltEnabled();

    void setTrafficEnabled(boolean enable);

    boolean isTrafficEnabled();

    void setMapType(MapType type);

    MapItemOverlay getOrCreateItemOverlay(@NonNull MapItemOverlayData data);

    MapItemOverlay getOrCreateMarkerOverlay(@NonNull MarkerItem markerItem);

    void removeItem(@NonNull MapItem item);

    void removeMarkerOverlay(@NonNull MapRouteItem item);

    void addOverlayGroup(@NonNull MapGroup group);

    void removeOverlayGroup(@NonNull MapGroup group);

    boolean hasOverlayGroup(@NonNull MapGroup group);

    int getRouteCount();

    void addTileLayer(@NonNull TileUrlSource urlSource);

    void hideTileLayer(@NonNull TileUrlSource urlSource);

    void removeTileLayer(@NonNull TileUrlSource urlSource);

    void setPaddingListener(PaddingListener paddingListener);

    void clearAll();

    GeoPoint getCameraCenter();

    void moveCamera(CameraPositionBuilder builder);

    float getZoom();

    GeoPoint screenToLatLng(float screenX, float screenY);

    Point latLngToScreen(GeoPoint coordinates, Point point);

    void setPadding(int left, int top, int right, int bottom);

    int getPaddingLeft();

    /**
     * Asks for the map surface to be drawn over other surfaces; call before the view is made.
     */
    void onMapReady();

    @NonNull
    List<MapItem> getAllItems();

    Fragment asFragment();
}
