package de.talnolor.maps.google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import de.talnolor.android.R;
import de.talnolor.app.ConfigProvider;
import de.talnolor.app.setup.SetupStatus;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;
import de.talnolor.data.MapRouteItem;
import de.talnolor.location.LocationProviderBase;
import de.talnolor.location.LocationProviderFactory;
import de.talnolor.currentposition.CurrentPositionRequester;
import de.talnolor.maps.MapItemOverlayData;
import de.talnolor.maps.MapItemType;
import de.talnolor.maps.MapRouteData;
import de.talnolor.maps.MapType;
import de.talnolor.maps.MarkerItem;
import de.talnolor.maps.TileUrlSource;
import de.talnolor.maps.camera.update.CameraAnimationController;
import de.talnolor.maps.camera.update.MapCameraUpdate;
import de.talnolor.maps.camera.update.MapPositionChange;
import de.talnolor.maps.component.CameraPositionBuilder;
import de.talnolor.maps.component.MapController;
import de.talnolor.maps.content.DetailMapGroup;
import de.talnolor.maps.content.FlyoutMapGroup;
import de.talnolor.maps.content.MapConfig;
import de.talnolor.maps.content.MapGroup;
import de.talnolor.maps.listener.PaddingListener;
import de.talnolor.maps.overlay.MapItemOverlay;
import de.talnolor.maps.overlay.MapRouteOverlay;
import de.talnolor.maps.overlay.google.ItemOverlay;
import de.talnolor.maps.overlay.google.ItemOverlayBase;
import de.talnolor.maps.overlay.google.MarkerOverlay;
import de.talnolor.maps.overlay.google.OverlayHandle;
import de.talnolor.maps.overlay.google.RouteOverlay;
import de.talnolor.maps.overlay.google.RouteStyle;
import de.talnolor.utils.BitmapConverter;
import de.talnolor.utils.DefaultIcons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

// Wraps the Google Map and implements the MapController abstraction
public class GoogleMapFragment extends SupportMapFragment implements MapController {
    private int playServicesStatus;
    Context context;
    CurrentPositionRequester imageLoader;
    SetupStatus locationHelper;
    private Bundle pendingState;
    MapConfig mapConfig;
    PaddingListener paddingListener;

    // style options
    private boolean tiltEnabled = true;
    private boolean rotateEnabled = true;

    /**
     * Synchronized with getGoogleMap, so the reference is swapped under the fragment's lock.
     * Callers copy it into a local and null-check it once.
     */
    synchronized void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    private MapType mapType = MapType.NORMAL;
    private boolean trafficEnabled = true;

    LocationProviderBase preferences;

    // may be null if not yet set by the map component
    GoogleMap googleMap;
    // may be null if no camera update needs to be applied
    CameraAnimationController pendingUpdate;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    // holds the icon for a plain marker
    private Bitmap defaultIcon;

    // keeps track of the current item overlays added to the map (mapping from overlay key -> overlay)
    Map<String, ItemOverlayBase> activeOverlays = new HashMap<>();

    // map for item overlays whose markers are not yet been created, as no google maps instance is yet in place
    private Map<String, ItemOverlayBase> pendingOverlays = new HashMap<>();

    /**
     * A key lives in either the active or the pending map: applyMapSettings moves pending entries
     * to active, and clearOverlays moves them back.
     */
    private Map<String, MarkerOverlay> activeMarkers = new HashMap<>();
    private Map<String, MarkerOverlay> pendingMarkers = new HashMap<>();

    /**
     * Routes are keyed by the data object itself, so lookups rely on MapRouteData's equals and
     * hashCode.
     */
    private Map<MapRouteData, RouteOverlay> activeRoutes = new HashMap<>();
    private Map<MapRouteData, RouteOverlay> pendingRoutes = new HashMap<>();

    // keeps track of the item overlays on a per group basis to allow for mass operations
    private Map<MapGroup, List<MapItemOverlayData>> itemOverlays = new HashMap<>();

    // keeps track of the routes on a per group basis to allow for mass operations (mapping from group to routes)
    private Map<MapGroup, List<MapRouteData>> routeOverlays = new HashMap<>();

    /**
     * Tile options wait here until a map exists, added overlays sit in tileOverlays, and
     * pendingTiles holds the sources dropped on destroy so onResume can add them again.
     */
    private Map<TileUrlSource, TileOverlayOptions> pendingTileOptions = new HashMap<>();
    private Map<TileUrlSource, TileOverlay> tileOverlays = new HashMap<>();
    private List<TileUrlSource> pendingTiles = new LinkedList<>();

    // Responsible for listening to the layout within which the GoogleMaps fragment is located in
    private ViewAttachLayoutListener layoutListener = new ViewAttachLayoutListener(this);

    private boolean overlayOnTop;
    private TileOverlayCache mapLoadedListener;

    public GoogleMapFragment(Context context, MapConfig config) {
        super();

        this.context = context;
        this.mapConfig = config;
        this.locationHelper = new SetupStatus(context);
        this.preferences = LocationProviderFactory.create(context);
        this.defaultIcon = DefaultIcons.createDefaultMarker(context);
        // The availability status is read once at construction and is not refreshed later.
        this.playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        this.imageLoader = new CurrentPositionRequester(context);

        // Initializing here lets BitmapDescriptorFactory be used in getOrCreateMarkerOverlay
        // before the map instance exists.
        MapsInitializer.initialize(this.context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = super.onCreateView(inflater, container, savedInstanceState);

        // Only takes effect if onMapReady was called before the view is created.
        if (view instanceof ViewGroup && overlayOnTop) {
            SurfaceView mapSurfaceView = findSurfaceView((ViewGroup) view);
            if (mapSurfaceView != null) {
                mapSurfaceView.setZOrderMediaOverlay(true);
            }
        }

        return view;
    }

    /**
     * Depth-first search that stops at the first SurfaceView found. It returns null for a null
     * container or when no SurfaceView exists.
     */
    private SurfaceView findSurfaceView(ViewGroup container) {
        if (container == null) return null;

        SurfaceView surfaceView = null;
        for (int i = 0; i < container.getChildCount() && surfaceView == null; i++) {
            View view = container.getChildAt(i);
            if (view instanceof ViewGroup) {
                surfaceView = findSurfaceView((ViewGroup) view);
            } else if (view instanceof SurfaceView) {
                surfaceView = (SurfaceView) view;
            }
        }
        return surfaceView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map arrives asynchronously. Until then, overlays, tiles and camera updates are held
        // in the pending collections.
        getMapAsync(new MapReadyListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // re-add tile layers that were removed on destroy
        if (pendingTiles.size() > 0) {
            for (TileUrlSource tileUrl : pendingTiles) {
                addTileLayer(tileUrl);
            }

            pendingTiles.clear();
        }

        // The saved state is cleared only once it could be applied, which needs a map. Otherwise
        // applyMapSettings picks it up.
        if (pendingState != null) {
            if (restoreCameraState(pendingState)) {
                pendingState = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // If no map exists yet this stores an empty bundle, which a later restore treats as "keep
        // the current camera".
        pendingState = saveCameraState(false);
    }

    @Override
    public void onDestroy() {
        // Overlays are detached and parked while the map reference is still set. Dropping the map
        // afterwards makes later calls queue into the pending maps instead of touching a destroyed
        // map.
        clearOverlays(true);

        super.onDestroy();

        setGoogleMap(null);
    }

    /**
     * Returns the availability status of the Google Play services.
     */
    @Override
    public int getPlayServicesStatus() {
        return playServicesStatus;
    }

    /**
     * Centers the camera on its current target, resetting bearing and tilt.
     */
    @Override
    public void centerOnCameraPosition() {
        GoogleMap map = getGoogleMap();

        if (map == null) {
            return;
        }

        // Keeps the current target and zoom, and animates bearing and tilt back to 0.
        CameraPosition position = map.getCameraPosition();
        CameraPositionBuilder builder = new CameraPositionBuilder()
                .setPoints(new GeoPoint[]{new GeoPoint(position.target.latitude, position.target.longitude)})
                .setZoom(position.zoom)
                .setBearing(0)
                .setTilt(0)
                .setAnimated(true);

        setCameraUpdate(new MapCameraUpdate(builder));
    }

    @Override
    public boolean isRotateEnabled() {
        return this.rotateEnabled;
    }

    @Override
    public boolean isTiltEnabled() {
        return this.tiltEnabled;
    }

    /**
     * Enables or disables the traffic in the map.
     *
     * @param enable true to enable, false to disable the traffic layer of the map.
     */
    @Override
    public void setTrafficEnabled(boolean enable) {
        trafficEnabled = enable;
    }

    /**
     * Returns whether the map is currently showing the traffic on the map or not.
     *
     * @return the current status of the traffic overlay, defaults to true.
     */
    @Override
    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Sets the type of the map view and applies it to the map if available.
     *
     * @param type the new type of the map view.
     */
    @Override
    public void setMapType(MapType type) {
        mapType = type;

        GoogleMap map = getGoogleMap();

        if (map != null) {
            // SATELLITE shows the hybrid type, satellite imagery with labels. Any type other than
            // SATELLITE or EMPTY shows the normal map. applyMapSettings calls this again, so a
            // type set before the map exists is still applied.
            switch (mapType) {
                case SATELLITE:
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                case EMPTY:
                    map.setMapType(GoogleMap.MAP_TYPE_NONE);
                    break;
                default:
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
            }
        }
    }

    public synchronized GoogleMap getGoogleMap() {
        return googleMap;
    }

    /**
     * The key is the id, or the name when the id is null, followed by the class's canonical name.
     * Equal ids in different item classes therefore get separate overlays.
     */
    String getOverlayKey(MapItem item) {
        String uniqueKey = item.getId();
        if (uniqueKey == null) {
            uniqueKey = item.getName();
        }
        uniqueKey += item.getClass().getCanonicalName();
        return uniqueKey;
    }

    /**
     * Retrieve an existing (or create a new) on-screen representation on the map for the given item data.
     */
    @Override
    public MapItemOverlay getOrCreateItemOverlay(@NonNull MapItemOverlayData data) {
        // An existing overlay gets retain() and must be balanced by a removeItem call, since
        // removeItemOverlay releases once per call.
        String globalId = getOverlayKey(data.getItem());


        // just return existing instance, without applying configuration from the data object
        if (activeOverlays.containsKey(globalId)) {
            activeOverlays.get(globalId).retain();
            return activeOverlays.get(globalId);
        }
        if (pendingOverlays.containsKey(globalId)) {
            pendingOverlays.get(globalId).retain();
            return pendingOverlays.get(globalId);
        }

        // A new overlay is not retained here. A bitmap is preferred over a resource, and resource
        // id 0 means there is no icon, leaving the overlay's own default.
        ItemOverlayBase itemOverlay = new ItemOverlay(data, null, this);
        if (data.getIconBitmap() != null) {
            itemOverlay.setIcon(data.getIconBitmap());
        } else if (data.getIconResource() != 0) {
            itemOverlay.setIcon(data.getIconResource());
        }
        itemOverlay.setAnchor(data.getType().getAnchorX(this.context), data.getType().getAnchorY(this.context));
        itemOverlay.setFlat(false);

        GoogleMap map = getGoogleMap();

        // Without a map the overlay is parked and attached in applyMapSettings.
        if (map == null) {
            pendingOverlays.put(globalId, itemOverlay);
            return itemOverlay;
        }

        itemOverlay.attachToMap(map);
        activeOverlays.put(globalId, itemOverlay);
        return itemOverlay;
    }

    /**
     * Retrieve an existing (or create a new) on-screen representation on the map for the given item data.
     *
     * @param markerItem item representation
     * @return the marker to be put on the map
     */
    @Override
    public MapItemOverlay getOrCreateMarkerOverlay(@NonNull MarkerItem markerItem) {
        MapRouteItem routeItem = markerItem.getRouteItem();
        // The key joins route item id and category id as text. Markers have no reference count, so
        // one removeMarkerOverlay call drops the marker for all callers.
        String globalId = routeItem.getId() + routeItem.getCategory().getId();

        // just return existing instance, without applying configuration from the data object
        if (activeMarkers.containsKey(globalId)) {
            return activeMarkers.get(globalId);
        }
        if (pendingMarkers.containsKey(globalId)) {
            return pendingMarkers.get(globalId);
        }

        // Only the normal icon is scaled to the marker diameter. The highlighted icon keeps its
        // own bitmap or resource size.
        int markerDimen = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_diameter);
        BitmapDescriptor iconDescriptor = null;
        if (markerItem.getIconBitmap() != null) {
            iconDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapConverter.toScaledBitmap(context, markerItem.getIconBitmap(), markerDimen));
        }
        else if (markerItem.getIconResource() != 0) {
            iconDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapConverter.toScaledBitmap(context, markerItem.getIconResource(), markerDimen));
        }

        BitmapDescriptor highlightedIconDescriptor = null;
        if (markerItem.getHighlightedIconBitmap() != null) {
            highlightedIconDescriptor = BitmapDescriptorFactory.fromBitmap(markerItem.getHighlightedIconBitmap());
        } else if (markerItem.getHighlightedIconResource() != 0) {
            Bitmap highlightedIcon = BitmapFactory.decodeResource(context.getResources(), markerItem.getHighlightedIconResource());
            highlightedIconDescriptor = BitmapDescriptorFactory.fromBitmap(highlightedIcon);
        }

        BitmapDescriptor defaultIconDescriptor = BitmapDescriptorFactory.fromBitmap(defaultIcon);

        MarkerOverlay markerOverlay = new MarkerOverlay(markerItem, iconDescriptor, highlightedIconDescriptor, defaultIconDescriptor, this);
        // Centered anchor; flat markers lie on the map surface and turn with it.
        markerOverlay.setAnchor(0.5f, 0.5f);
        markerOverlay.setFlat(true);

        GoogleMap map = getGoogleMap();

        if (map == null) {
            pendingMarkers.put(globalId, markerOverlay);
            return markerOverlay;
        }

        markerOverlay.attachToMap(map);
        activeMarkers.put(globalId, markerOverlay);
        return markerOverlay;
    }

    /**
     * Removes whatever item representation is found for the given object on the map.
     */
    @Override
    public void removeItem(@NonNull MapItem item) {
        removeItemOverlay(item, false);
    }

    private void removeItemOverlay(@NonNull MapItem item, boolean force) {
        String globalId = getOverlayKey(item);

        // check if item is pending/active and remove it accordingly
        if (pendingOverlays.containsKey(globalId)) {
            // A forced removal, as done when a group is removed, first clears group membership so
            // the overlay is no longer held as a group member.
            if (force) {
                pendingOverlays.get(globalId).setGroupMember(false);
            }
            pendingOverlays.get(globalId).release();
            if (pendingOverlays.get(globalId).getMarker() != null) {
                pendingOverlays.get(globalId).getMarker().remove();
            }
            pendingOverlays.remove(globalId);
        }
        if (activeOverlays.containsKey(globalId)) {
            ItemOverlayBase activeOverlay = activeOverlays.get(globalId);
            if (force) {
                activeOverlay.setGroupMember(false);
            }
            activeOverlay.release();
            // An active overlay stays on the map while it is selected, highlighted or still
            // referenced. Only a pending overlay is dropped right after release.
            if (!activeOverlay.isSelected() && !activeOverlay.isHighlighted() && activeOverlay.getReferenceCount() <= 0) {
                if (activeOverlay.getMarker() != null) {
                    activeOverlay.getMarker().remove();
                }
                activeOverlays.remove(globalId);
            }
        }
    }

    /**
     * Removes whatever item representation is found for the given object on the map.
     */
    @Override
    public void removeMarkerOverlay(@NonNull MapRouteItem item) {
        // check if item is pending/active and remove it accordingly
        String globalId = item.getId() + item.getCategory().getId();
        // Both the primary and the secondary marker are removed, and the item is unlinked before
        // the overlay is forgotten.
        if (pendingMarkers.containsKey(globalId)) {
            MarkerOverlay markerOverlay = pendingMarkers.get(globalId);
            if (markerOverlay != null) {
                markerOverlay.unlinkItem();

                if (markerOverlay.getMarker() != null) {
                    markerOverlay.getMarker().remove();
                }
                if (markerOverlay.getSecondaryMarker() != null) {
                    markerOverlay.getSecondaryMarker().remove();
                }
            }
            pendingMarkers.remove(globalId);
        }
        if (activeMarkers.containsKey(globalId)) {
            MarkerOverlay markerOverlay = activeMarkers.get(globalId);
            if (markerOverlay != null) {
                markerOverlay.unlinkItem();

                if (markerOverlay.getMarker() != null) {
                    markerOverlay.getMarker().remove();
                }
                if (markerOverlay.getSecondaryMarker() != null) {
                    markerOverlay.getSecondaryMarker().remove();
                }
            }

            activeMarkers.remove(globalId);
        }
    }

    /**
     * Retrieve an existing (or create a new) on-screen representation on the map for the given route data.
     */
    public MapRouteOverlay getOrCreateRoute(@NonNull MapRouteData routeData) {
        if (activeRoutes.containsKey(routeData)) {
            return activeRoutes.get(routeData);
        }
        if (pendingRoutes.containsKey(routeData)) {
            return pendingRoutes.get(routeData);
        }

        // The z-index comes from the number of routes already known. With 2 routes present, the
        // new foreground line gets 1002.2 and its background 1002.1, so every background stays
        // under its own line and newer routes draw above older ones.
        int zIndex = activeRoutes.size() + pendingRoutes.size(); // will be increased by 1000(.1/.2) below
        float strokeWidth = context.getResources().getDimension(R.dimen.haf_map_route_width);
        float backgroundWidth = context.getResources().getDimension(R.dimen.haf_map_route_background_width);

        GoogleMap map = getGoogleMap();
        // A pending route only records widths, z-indices, visibility and style. Its polylines are
        // created when it is attached to a map.
        if (map == null) {
            RouteOverlay overlay = new RouteOverlay(routeData, this);
            overlay.setWidth(strokeWidth);
            overlay.setBackgroundWidth(backgroundWidth);
            overlay.setZIndex(1000.2f + zIndex);
            overlay.setBackgroundZIndex(1000.1f + zIndex);
            overlay.setVisible(true);
            overlay.setBackgroundVisible(true);
            overlay.setStyle(routeData.getStyle());

            pendingRoutes.put(routeData, overlay);
            return overlay;
        }

        PolylineOptions polylineFgOptions = new PolylineOptions()
                .width(strokeWidth)
                .visible(true)
                .color(routeData.getColor())
                .zIndex(1000.2f + zIndex)
                .pattern(RouteStyle.createPattern(routeData.getStyle()));

        PolylineOptions polylineBgOptions = new PolylineOptions()
                .width(backgroundWidth)
                .visible(true)
                .color(routeData.getBackgroundColor())
                .zIndex(1000.1f + zIndex);

        // Draw order comes from the z-index, not from the order of these calls.
        Polyline polylineFg = map.addPolyline(polylineFgOptions);
        Polyline polylineBg = map.addPolyline(polylineBgOptions);

        RouteOverlay overlay = new RouteOverlay(routeData, polylineFg, polylineBg, this);
        // Points are set after both polylines exist, so the overlay can apply them to each line.
        overlay.setPoints(routeData.getPoints());

        activeRoutes.put(routeData, overlay);
        return overlay;
    }

    public float getBearing() {
        GoogleMap map = getGoogleMap();
        return map == null ? 0 : map.getCameraPosition().bearing;
    }

    /**
     * Removes the route representation for the given route data from the map.
     */
    public void removeRoute(@NonNull MapRouteData routeData) {
        if (pendingRoutes.containsKey(routeData)) {
            if (pendingRoutes.get(routeData).getPolyline() != null) {
                pendingRoutes.get(routeData).getPolyline().remove();
            }
            if (pendingRoutes.get(routeData).getBackgroundPolyline() != null) {
                pendingRoutes.get(routeData).getBackgroundPolyline().remove();
            }
            pendingRoutes.remove(routeData);
        }
        if (activeRoutes.containsKey(routeData)) {
            if (activeRoutes.get(routeData).getPolyline() != null) {
                activeRoutes.get(routeData).getPolyline().remove();
            }
            if (activeRoutes.get(routeData).getBackgroundPolyline() != null) {
                activeRoutes.get(routeData).getBackgroundPolyline().remove();
            }
            activeRoutes.remove(routeData);
        }
    }

    /**
     * Adds a new overlay group of items to the map.
     *
     * @param group the group to be added to the map.
     */
    @Override
    public void addOverlayGroup(@NonNull MapGroup group) {
        // The group's items are copied, so removeOverlayGroup later removes exactly what was added
        // here, even if the group's own list changes.
        List<MapItemOverlayData> activeList = new LinkedList<>(group.getItems());
        for (MapItemOverlayData item : activeList) {
            getOrCreateItemOverlay(item).setGroupMember(true);
        }
        itemOverlays.put(group, activeList);

        List<MapRouteData> activeRouteList = new LinkedList<>(group.getRoutes());
        for (MapRouteData route : activeRouteList) {
            getOrCreateRoute(route);
        }

        // Groups without routes are not recorded here, so getRouteCount counts only groups that
        // have routes.
        if (activeRouteList.size() > 0) {
            routeOverlays.put(group, activeRouteList);
        }
    }

    @Override
    public void removeOverlayGroup(@NonNull MapGroup group) {
        if (itemOverlays.containsKey(group)) {
           List<MapItemOverlayData> data = itemOverlays.get(group);

           // remove all overlay items and delete overlays if they are no longer used
            for (MapItemOverlayData item : data) {
                removeItemOverlay(item.getItem(), true);
            }

            itemOverlays.remove(group);
        }

        // remove all routes from within the group
        if (routeOverlays.containsKey(group)) {
            List<MapRouteData> data = routeOverlays.get(group);
            for (MapRouteData item : data) {
                removeRoute(item);
            }

            routeOverlays.remove(group);
        }
    }

    /**
     * Checks whether the given group is currently added to the map or not.
     *
     * @param group the group instance to be checked.
     * @return true if group has been added, false if not.
     */
    @Override
    public boolean hasOverlayGroup(@NonNull MapGroup group) {
        return routeOverlays.containsKey(group) || itemOverlays.containsKey(group);
    }

    /**
     * Gets the number of groups with routes added to the map.
     *
     * @return number of groups with routes.
     */
    @Override
    public int getRouteCount() {
        return routeOverlays.size();
    }

    @Override
    public void addTileLayer(@NonNull TileUrlSource urlSource) {
        // A new tile provider is built on every call, but a source that is already pending or
        // added keeps its first options. The source is marked active in every case.
        RemoteTileProvider urlTileProvider = new RemoteTileProvider(this, urlSource.getTileWidth(),
                urlSource.getTileHeight(), urlSource);

        TileOverlayOptions overlayOptions = new TileOverlayOptions().tileProvider(urlTileProvider).
                zIndex(urlSource.getZIndex());

        GoogleMap map = getGoogleMap();
        if (map == null && !pendingTileOptions.containsKey(urlSource)) {
            pendingTileOptions.put(urlSource, overlayOptions);
        }
        else if (map != null && !tileOverlays.containsKey(urlSource)) {
            tileOverlays.put(urlSource, map.addTileOverlay(overlayOptions));
        }

        urlSource.setActive(true);
    }

    @Override
    public void hideTileLayer(@NonNull TileUrlSource urlSource) {
        // Does nothing before applyMapSettings has created mapLoadedListener, or for a source that
        // is only pending.
        if (tileOverlays.containsKey(urlSource)) {
            TileOverlay tileOverlay = tileOverlays.get(urlSource);
            if (tileOverlay != null && mapLoadedListener != null) {
                mapLoadedListener.hideOverlay(tileOverlay);
            }
        }
    }

    @Override
    public void removeTileLayer(@NonNull TileUrlSource urlSource) {
        // determine whether tile layer is pending or has been added already
        if (pendingTileOptions.containsKey(urlSource)) {
            pendingTileOptions.remove(urlSource);
        }
        if (tileOverlays.containsKey(urlSource)) {
            TileOverlay overlay = tileOverlays.get(urlSource);
            if (overlay != null) {
                overlay.remove();
            }

            tileOverlays.remove(urlSource);
        }

        urlSource.setActive(false);
    }

    /**
     * Saves the current state of the camera, including zoom level, tilt, current position, bearing & zoom bounds.
     *
     * @param includeActiveOverlays currently unused.
     * @return the state of the camera embedded in an object, can be used in restoreCameraState.
     */
    public Bundle saveCameraState(boolean includeActiveOverlays) {
        // With no map, an empty bundle is returned.
        Bundle bundle = new Bundle();
        GoogleMap map = getGoogleMap();

        if (map == null) {
            return bundle;
        }

        CameraPosition position = map.getCameraPosition();
        bundle.putDouble("campos.latitude", position.target.latitude);
        bundle.putDouble("campos.longitude", position.target.longitude);
        bundle.putFloat("campos.zoom", position.zoom);
        bundle.putFloat("campos.bearing", position.bearing);
        bundle.putFloat("campos.tilt", position.tilt);
        bundle.putInt("campos.type", mapType.getId());

        GeoPoint[] bounds = getVisibleBounds();

        if (bounds != null && bounds.length >= 2) {
            // Stored in E6 form as northeast latitude, northeast longitude, southwest latitude,
            // southwest longitude.
            bundle.putIntArray("campos.bounds", new int[]{
                    bounds[0].getLatitudeE6(),
                    bounds[0].getLongitudeE6(),
                    bounds[1].getLatitudeE6(),
                    bounds[1].getLongitudeE6()});
        }

        // save padding so it can be restored when resuming this fragment
        bundle.putInt("padding.left", this.paddingLeft);
        bundle.putInt("padding.top", this.paddingTop);
        bundle.putInt("padding.right", this.paddingRight);
        bundle.putInt("padding.bottom", this.paddingBottom);

        return bundle;
    }

    /**
     * Restores the camera state from the bundle, restoring position, tilt, bearing, zoom bounds
     *
     * @param bundle the bundleInstance to restore the position from.
     * @return true if a bundle and a map were available and the camera update was started or queued.
     */
    public boolean restoreCameraState(Bundle bundle) {
        GoogleMap map = getGoogleMap();

        if (bundle == null || map == null) {
            return false;
        }

        CameraPosition position = map.getCameraPosition();
        // Missing keys fall back to the current camera, so an empty bundle leaves the position
        // unchanged. The padding keys default to 0, though, so an empty bundle resets the padding.
        double latitude = bundle.getDouble("campos.latitude", position.target.latitude);
        double longitude = bundle.getDouble("campos.longitude", position.target.longitude);
        float zoom = bundle.getFloat("campos.zoom", position.zoom);
        float bearing = bundle.getFloat("campos.bearing", position.bearing);
        float tilt = bundle.getFloat("campos.tilt", position.tilt);
        int[] bounds = bundle.getIntArray("campos.bounds");
        GeoPoint[] points;

        // Needs all four ints written by saveCameraState, stored as northeast then southwest. A
        // shorter array restores the position without bounds.
        if (bounds != null && bounds.length >= 4) {
            points = new GeoPoint[] {
                    new GeoPoint(bounds[0], bounds[1]),
                    new GeoPoint(bounds[2], bounds[3]) };
        }
        else {
            points = null;
        }

        int left = bundle.getInt("padding.left", 0);
        int top = bundle.getInt("padding.top", 0);
        int right = bundle.getInt("padding.right", 0);
        int bottom = bundle.getInt("padding.bottom", 0);
        setPadding(left, top, right, bottom);

        // setup updating the camera based on the stored position
        MapPositionChange update = new MapPositionChange(
                // intended center of the map
                new GeoPoint(latitude, longitude),
                // stored zoom, bearing, tilt and bounds (if present)
                new CameraPositionBuilder()
                    .setZoom(zoom)
                    .setBearing(bearing)
                    .setTilt(tilt)
                    .setPoints(points)
                    .setAnimated(false));

        // The update is applied at once only on the main thread with a non-zero view size.
        // Otherwise it is posted or queued through setCameraUpdate and applied once layout and map
        // allow it.
        if (Looper.myLooper() == Looper.getMainLooper() && isLaidOut()) {
            View view = getView();

            if (view != null) {
                update.apply(context, mapConfig, view.getWidth(), view.getHeight(), new MapCameraMover(this, map));
            }
            else {
                setCameraUpdate(update);
            }
        }
        else {
            setCameraUpdate(update);
        }

        return true;
    }

    /**
     * Sets the listener that gets called from the map component of padding changes.
     *
     * @param paddingListener minimal interface to listen to changes of the padding within the map (not bounds).
     */
    @Override
    public void setPaddingListener(PaddingListener paddingListener) {
        this.paddingListener = paddingListener;
    }

    @Override
    public void clearAll() {
        clearOverlays(false);
    }

    /**
     * With destroy true every overlay is detached and parked in the pending maps, so it reattaches
     * when a new map arrives. With destroy false the parked overlays are then removed for good.
     */
    private void clearOverlays(boolean destroy) {
        for (OverlayHandle item : pendingOverlays.values()) {
            item.detachFromMap();
        }
        for (Map.Entry<String, ItemOverlayBase> item : activeOverlays.entrySet()) {
            item.getValue().detachFromMap();
            this.pendingOverlays.put(item.getKey(), item.getValue());
        }
        this.activeOverlays.clear();
        // unless destroying, remove the pending overlays entirely
        if (!destroy) {
            // Iterates over a copy because removeItem deletes entries from pendingOverlays during
            // the loop. Pending item overlays are removed whatever their reference count.
            Map<String, ItemOverlayBase> pendingMapCopy = new HashMap<>(this.pendingOverlays);
            for (Map.Entry<String, ItemOverlayBase> item : pendingMapCopy.entrySet()) {
                removeItem(item.getValue().getItemData().getItem());
            }

            pendingMapCopy.clear();
        }

        for (OverlayHandle marker : pendingMarkers.values()) {
            marker.detachFromMap();
        }
        for (Map.Entry<String, MarkerOverlay> marker : activeMarkers.entrySet()) {
            marker.getValue().detachFromMap();
            this.pendingMarkers.put(marker.getKey(), marker.getValue());
        }
        this.activeMarkers.clear();
        if (!destroy) {
            Map<String, MarkerOverlay> pendingMapCopy = new HashMap<>(this.pendingMarkers);
            for (Map.Entry<String, MarkerOverlay> item : pendingMapCopy.entrySet()) {
                removeMarkerOverlay(item.getValue().getMarkerItem().getRouteItem());
            }

            pendingMapCopy.clear();
        }

        for (RouteStyle route : pendingRoutes.values()) {
            route.detachFromMap();
        }
        for (Map.Entry<MapRouteData, RouteOverlay> route : activeRoutes.entrySet()) {
            route.getValue().detachFromMap();
            this.pendingRoutes.put(route.getKey(), route.getValue());
        }
        this.activeRoutes.clear();
        if (!destroy) {
            Map<MapRouteData, RouteOverlay> pendingMapCopy = new HashMap<>(this.pendingRoutes);
            for (Map.Entry<MapRouteData, RouteOverlay> item : pendingMapCopy.entrySet()) {
                removeRoute(item.getKey());
            }

            pendingMapCopy.clear();
        }

        // Every known tile source, pending or added, is collected and then removed, which also
        // marks it inactive. The list is kept only when destroying, so onResume can add the same
        // sources back.
        pendingTiles.clear();
        for (TileUrlSource item : pendingTileOptions.keySet()) {
            pendingTiles.add(item);
        }
        for (TileUrlSource item : tileOverlays.keySet()) {
            pendingTiles.add(item);
        }
        for (TileUrlSource item : pendingTiles) {
            removeTileLayer(item);
        }
        if (!destroy) {
            pendingTiles.clear();
        }
    }

    @Override
    public GeoPoint getCameraCenter() {
        GoogleMap map = getGoogleMap();

        if (map != null) {
            LatLng target = map.getCameraPosition().target;
            return new GeoPoint(target.latitude, target.longitude);
        }

        return null;
    }

    /**
     * Moves the camera to focus on the given point.
     *
     * @param builder the builder describing the new camera position such as bounds, target and zoom level.
     */
    @Override
    public void moveCamera(CameraPositionBuilder builder) {
        setCameraUpdate(new MapCameraUpdate(builder));
    }

    /**
     * Retrieves the current zoom level.
     */
    @Override
    public float getZoom() {
        GoogleMap map = getGoogleMap();
        return map == null ? 0 : map.getCameraPosition().zoom;
    }

    /**
     * Converts screen coordinates to geo coordinates.
     */
    @Override
    public GeoPoint screenToLatLng(float screenX, float screenY) {
        GoogleMap map = getGoogleMap();

        if (map == null) {
            return null;
        }

        // The float coordinates are truncated toward zero to whole pixels.
        LatLng coordinates = map.getProjection().fromScreenLocation(
                new Point((int) screenX, (int) screenY));
        return coordinates == null ? null : new GeoPoint(
                coordinates.latitude, coordinates.longitude);
    }

    /**
     * Converts geo coordinates into screen coordinates.
     */
    @Override
    public Point latLngToScreen(GeoPoint coordinates, Point point) {
        GoogleMap map = getGoogleMap();

        if (map == null || coordinates == null) {
            return null;
        }

        Point position = map.getProjection().toScreenLocation(
                new LatLng(coordinates.getLatitude(), coordinates.getLongitude()));

        // A caller-supplied Point is filled and returned, avoiding a new allocation.
        if (point != null) {
            point.set(position.x, position.y);
            return point;
        } else {
            return position;
        }
    }

    /**
     * Without a map only one update is kept, so the latest call replaces any earlier one. With a
     * map the update is always posted to the main looper, so even a main-thread caller sees it run
     * after the current message.
     */
    void setCameraUpdate(@NonNull CameraAnimationController update) {
        if (getGoogleMap() == null) {
            pendingUpdate = update;
            return;
        }

        new Handler(Looper.getMainLooper()).post(new CameraUpdateRunnable(this, update));
    }

    final void attachLayoutListener() {
        if (getView() != null) {
            getView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            getView().addOnAttachStateChangeListener(layoutListener);
        }
    }

    /**
     * A view with zero width or height counts as not laid out.
     */
    final boolean isLaidOut() {
        return getView() != null && getView().getWidth() > 0 && getView().getHeight() > 0;
    }

    /**
     * Only active overlays are searched, so markers still pending never match.
     */
    MapItem findItemByMarker(@NonNull Marker marker) {
        for (OverlayHandle item : activeOverlays.values()) {
            if (item.getMarker() != null && item.getMarker().equals(marker) && item.getItemData() != null) {
                return item.getItemData().getItem();
            }
        }

        return null;
    }

    MapRouteItem findMarkerItem(@NonNull Marker marker) {
        for (OverlayHandle item : activeMarkers.values()) {
            if (item.getMarker() != null && item.getMarker().equals(marker) && item.getMarkerItem() != null) {
                return item.getMarkerItem().getRouteItem();
            }
        }

        return null;
    }

    /**
     * Checks whether the item is part of a detail or flyout group, is no traffic item and
     * flyouts are not configured for detail maps.
     */
    boolean hasDetailFlyout(@NonNull MapItem item) {
        String itemKey = getOverlayKey(item);

        for (Map.Entry<MapGroup, List<MapItemOverlayData>> group : itemOverlays.entrySet()) {
            if (group.getKey() instanceof DetailMapGroup || group.getKey() instanceof FlyoutMapGroup) {
                for (MapItemOverlayData overlay : group.getValue()) {
                    if (itemKey.equals(getOverlayKey(overlay.getItem()))) {
                        // Traffic items never count, and when the config flag is set no item
                        // counts. The loop then keeps checking other groups.
                        if (overlay.getType() == MapItemType.TRAFFIC || ConfigProvider.getInstance().getBoolean("USE_MAP_FLYOUT_IN_DETAIL_MAP", false)) {
                            continue;
                        }

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Enables or disables the my-location layer of the google map.
     */
    private void setMyLocationEnabled(boolean enable) {
        // only change the my location layer if the location permission is available
        if (locationHelper.hasLocationPermission()) {
            googleMap.setMyLocationEnabled(enable);
        }
    }

    /**
     * Applies the map settings and adds the default listeners. Also takes care of updating
     * the map for pending changes not applied yet.
     */
    final void applyMapSettings() {
        GoogleMap map = getGoogleMap();
        if (map == null) {
            return;
        }

        UiSettings settings = map.getUiSettings();

        // disable default functionality
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setIndoorLevelPickerEnabled(false);
        settings.setRotateGesturesEnabled(rotateEnabled);
        settings.setTiltGesturesEnabled(tiltEnabled);
        settings.setMapToolbarEnabled(false);
        settings.setTiltGesturesEnabled(mapConfig.isTiltEnabled());
        settings.setRotateGesturesEnabled(mapConfig.isRotateEnabled());

        setMapType(mapType);

        // enable my location layer
        setMyLocationEnabled(true);

        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.google_maps_style));

        map.setOnCameraIdleListener(new CameraIdleListener(this));

        MapClickListener clickDelegate = new MapClickListener(this);
        map.setOnMapClickListener(clickDelegate);
        map.setOnMapLongClickListener(clickDelegate);

        MarkerClickListener markerDelegate = new MarkerClickListener(this);
        map.setOnMarkerClickListener(markerDelegate);
        map.setOnInfoWindowClickListener(markerDelegate);
        map.setOnMarkerDragListener(new MarkerDragListener(this));

        // Created here, so hideTileLayer only works once the map settings have been applied.
        mapLoadedListener = new TileOverlayCache();
        map.setOnMapLoadedCallback(mapLoadedListener);

        // move all pending overlays into the active overlays
        List<String> pendingItems = new LinkedList<>();
        for (Map.Entry<String, ItemOverlayBase> item : pendingOverlays.entrySet()) {
            item.getValue().attachToMap(map);
            this.activeOverlays.put(item.getKey(), item.getValue());
            pendingItems.add(item.getKey());
        }
        for (String item : pendingItems) {
            pendingOverlays.remove(item);
        }

        List<String> pendingMarkersList = new LinkedList<>();
        for (Map.Entry<String, MarkerOverlay> item : pendingMarkers.entrySet()) {
            item.getValue().attachToMap(map);
            this.activeMarkers.put(item.getKey(), item.getValue());
            pendingMarkersList.add(item.getKey());
        }
        for (String item : pendingMarkersList) {
            pendingMarkers.remove(item);
        }

        List<MapRouteData> pendingRoutesList = new LinkedList<>();
        for (Map.Entry<MapRouteData, RouteOverlay> route : pendingRoutes.entrySet()) {
            route.getValue().attachToMap(map);
            this.activeRoutes.put(route.getKey(), route.getValue());
            pendingRoutesList.add(route.getKey());
        }
        for (MapRouteData item : pendingRoutesList) {
            pendingRoutes.remove(item);
        }

        List<TileUrlSource> pendingTilesList = new LinkedList<>();
        for (Map.Entry<TileUrlSource, TileOverlayOptions> tile : pendingTileOptions.entrySet()) {
            tileOverlays.put(tile.getKey(), map.addTileOverlay(tile.getValue()));
            pendingTilesList.add(tile.getKey());
        }
        for (TileUrlSource item : pendingTilesList) {
            pendingTileOptions.remove(item);
        }

        // restore pending state unless a pending camera update is waiting
        if (pendingState != null && pendingUpdate == null) {
            restoreCameraState(pendingState);
        }

        pendingState = null;

        // execute a pending camera update
        if (pendingUpdate != null) {
            setCameraUpdate(pendingUpdate);
        }

        // Padding is applied last, after restoreCameraState may already have replaced the padding
        // fields from the bundle.
        map.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Returns the bounds that are currently considered visible on the map.
     */
    final GeoPoint[] getVisibleBounds() {
        GoogleMap map = getGoogleMap();

        if (map == null) {
            return null;
        }

        // The order [northeast, southwest] is relied on by saveCameraState when it writes the
        // bounds array.
        LatLngBounds latLngBounds = map.getProjection().getVisibleRegion().latLngBounds;
        return new GeoPoint[]{
                new GeoPoint(latLngBounds.northeast.latitude, latLngBounds.northeast.longitude),
                new GeoPoint(latLngBounds.southwest.latitude, latLngBounds.southwest.longitude)
        };
    }

    /**
     * Sets the padding of the map to the new values.
     *
     * @param left   padding at the left side of the view.
     * @param top    padding at the top side of the view.
     * @param right  padding at the right side of the view.
     * @param bottom padding at the bottom side of the view.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;

        // update pending state to keep the same padding
        if (pendingState != null) {
            pendingState.putInt("padding.left", this.paddingLeft);
            pendingState.putInt("padding.top", this.paddingTop);
            pendingState.putInt("padding.right", this.paddingRight);
            pendingState.putInt("padding.bottom", this.paddingBottom);
        }

        GoogleMap map = getGoogleMap();

        if (map != null) {
            map.setPadding(left, top, right, bottom);
        }

        // The listener is told about the change even when no map exists yet.
        if (paddingListener != null) {
            paddingListener.onPaddingChanged();
        }
    }

    /**
     * Returns the left padding (within the view) of the map control.
     *
     * @return the padding at the left in the view.
     */
    @Override
    public int getPaddingLeft() {
        return this.paddingLeft;
    }

    /**
     * Requests the map surface to be placed as media overlay when the view is created.
     */
    @Override
    public void onMapReady() {
        // Sets the overlay flag that onCreateView checks, so it must be called before the view is
        // created.
        this.overlayOnTop = true;
    }

    @Override
    @NonNull
    public List<MapItem> getAllItems() {
        List<MapItem> allItems = new ArrayList<>();
        // Reads each group's current items, not the copy taken in addOverlayGroup. An item in
        // several groups appears once per group.
        for (MapGroup group : itemOverlays.keySet()) {
            for (MapItemOverlayData data : group.getItems()) {
                allItems.add(data.getItem());
            }
        }
        return allItems;
    }

    @Override
    public Fragment asFragment() {
        return this;
    }
}
