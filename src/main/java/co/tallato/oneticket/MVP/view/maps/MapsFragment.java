/*
 * Builds the map controller once per fragment instance, adds the tile layer when there is one, and
 * starts StationsLoader on a background thread, which later calls showStations on the main thread.
 * The map's own fragment is added to the child container only when none is there, so a recreated
 * view reuses it. Of the PaddingListener callbacks, only item selection and map taps act; both go
 * through select, which keeps at most one station overlay marked.
 */
package co.tallato.oneticket.MVP.view.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

import co.tallato.MasterActivity;
import co.tallato.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;
import de.talnolor.maps.MapItemOverlayData;
import de.talnolor.maps.MapItemType;
import de.talnolor.maps.TileUrlSource;
import de.talnolor.maps.camera.update.MapPositionChange;
import de.talnolor.maps.component.CameraPositionBuilder;
import de.talnolor.maps.component.MapController;
import de.talnolor.maps.content.MapConfig;
import de.talnolor.maps.content.MapGroup;
import de.talnolor.maps.events.MapItemSelectEvent;
import de.talnolor.maps.events.MapRouteSelectEvent;
import de.talnolor.maps.events.MapTapEvent;
import de.talnolor.maps.google.GoogleMapFragment;
import de.talnolor.maps.listener.PaddingListener;
import de.talnolor.maps.overlay.MapItemOverlay;

/**
 * The route map screen of the drawer: the journey planner's map over the tiles of the tile server,
 * with the stations of the timetable as markers. A tapped station is drawn selected and its name
 * shown; a tap elsewhere clears the selection.
 */
public class MapsFragment extends Fragment implements PaddingListener {
    private static final float STATION_ZOOM = 15;

    private MapController map;
    TileUrlSource tiles;
    private MapItem selectedItem;
    private MapItemOverlay selectedOverlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maps, container, false);
        // The controller outlives the view while the fragment sits on the back stack, so returning
        // reuses it without loading the stations again.
        if (map == null) {
            map = new GoogleMapFragment(getContext(), new MapConfig(true, true));
            map.setPaddingListener(this);
            tiles = TileUrlSource.fromConfig();
            // A null source adds no tile layer, and the base map is shown alone.
            if (tiles != null) {
                map.addTileLayer(tiles);
            }
            // Gets the application context, so the loader does not keep the activity alive.
            new Thread(new StationsLoader(this, getContext().getApplicationContext())).start();
        }
        // After recreation, the child fragment manager already holds the restored map fragment;
        // adding another here would stack a second map.
        if (getChildFragmentManager().findFragmentById(R.id.maps_container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.maps_container, map.asFragment()).commit();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterActivity.toolbar.setTitle(R.string.route_map);
    }

    /**
     * Puts the stations on the map and shows them all.
     */
    void showStations(List<MapItem> stations) {
        // Three stations, for example, give three LOCATION overlays in one group, and the camera
        // moves to the three points at STATION_ZOOM.
        MapGroup group = new MapGroup();
        GeoPoint[] points = new GeoPoint[stations.size()];
        for (int i = 0; i < points.length; i++) {
            MapItem station = stations.get(i);
            group.getItems().add(new MapItemOverlayData(station, MapItemType.LOCATION, null, 0));
            points[i] = new GeoPoint(station.getGeoY(), station.getGeoX());
        }
        map.addOverlayGroup(group);
        // An empty list, as posted after a failed load, adds an empty group and leaves the camera
        // where it is.
        if (points.length > 0) {
            map.moveCamera(new CameraPositionBuilder().setPoints(points).setZoom(STATION_ZOOM));
        }
    }

    /**
     * First unmarks the previous overlay and removes the previous item from the map. For a
     * non-null item it then gets or creates that item's overlay and marks it. A null item only
     * clears the selection, and selectedOverlay keeps its old reference, which is used again only
     * after selectedItem is set.
     */
    private void select(MapItem item) {
        if (selectedItem != null) {
            selectedOverlay.setSelected(false);
            map.removeItem(selectedItem);
        }
        selectedItem = item;
        if (item != null) {
            selectedOverlay = map.getOrCreateItemOverlay(
                    new MapItemOverlayData(item, MapItemType.LOCATION, null, 0));
            selectedOverlay.setSelected(true);
        }
    }

    @Override
    public void onItemSelected(MapItemSelectEvent event) {
        // The event's item must be non-null here, because its name is read for the toast.
        select(event.getItem());
        Toast.makeText(getContext(), event.getItem().getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMapTap(MapTapEvent event) {
        // Any tap that is not on an item clears the selection.
        select(null);
    }

    /**
     * The remaining listener callbacks do nothing on this screen.
     */
    @Override
    public void onPaddingChanged() {
    }

    @Override
    public void onPositionChanged(MapPositionChange position) {
    }

    @Override
    public void onMapLongTap(MapTapEvent event) {
    }

    @Override
    public void onInfoWindowClick(MapItemSelectEvent event) {
    }

    @Override
    public void onRouteSelected(MapRouteSelectEvent event) {
    }

    @Override
    public void onMarkerDragged(MapItemOverlay overlay, MapTapEvent event) {
    }
}
