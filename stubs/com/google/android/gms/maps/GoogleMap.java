// Stand-in for Google Maps' GoogleMap: the map of a SupportMapFragment. It keeps the camera, padding, markers
// and my-location layer (it draws nothing: map type, style, lines and tile layers change nothing) and calls the
// listeners it is given: camera changes apply at once and the camera-idle listener follows on the main looper,
// taps, long presses and pans on the map view become map clicks, marker clicks and camera moves.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;
    /** Distance in dp around a marker's position within which a tap hits it. */
    private static final float MARKER_TOUCH_RADIUS = 24;

    View view;
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    final int[] padding = new int[4];
    private boolean myLocationEnabled;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();

    private OnCameraIdleListener cameraIdleListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;

    // the touch gesture in progress
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;

    final View.OnTouchListener touchListener = (v, event) -> onTouch(event);

    GoogleMap(View view) {
        this.view = view;
    }

    public void setMapType(int type) {
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), padding.clone(), density());
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.change.apply(this));
        postCameraIdle();
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * The stand-in renderer draws no frames in between, so the camera is at its end at once; the callback
     * hears of the finished animation on the main looper, before the camera-idle listener does.
     */
    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        setCamera(update.change.apply(this));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onFinish);
        }
        postCameraIdle();
    }

    public Marker addMarker(MarkerOptions options) {
        synchronized (markers) {
            Marker marker = new Marker(options, markers);
            markers.add(marker);
            return marker;
        }
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return new TileOverlay();
    }

    /**
     * @return false when the style is not a JSON array
     */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * The app makes no draggable marker, so the listener is never called.
     */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    /**
     * The stand-in renderer draws no info windows, so the listener is never called.
     */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    /**
     * The stand-in map is drawn as soon as it exists, so the callback is called at once on the main looper.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
        }
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private void setCamera(CameraPosition position) {
        camera = new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)),
                position.tilt, position.bearing);
    }

    private void postCameraIdle() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    private LatLng pointAt(float x, float y) {
        return getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y)));
    }

    /**
     * The topmost visible marker whose position lies within the touch radius of the screen point, or null.
     */
    private Marker markerAt(float x, float y) {
        Projection projection = getProjection();
        double radius = MARKER_TOUCH_RADIUS * density();
        Marker hit = null;
        synchronized (markers) {
            for (Marker marker : markers) {
                Point p = projection.toScreenLocation(marker.getPosition());
                if (marker.isVisible() && Math.hypot(p.x - x, p.y - y) <= radius
                        && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                    hit = marker;
                }
            }
        }
        return hit;
    }

    /**
     * A touch that moves less than the touch slop is a tap, or a long press when it lasts the long-press time.
     * A touch that moves pans the camera.
     */
    private boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean longPress = event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    break;
                }
                moved = true;
                // the point under the finger stays under it
                Point center = getProjection().toScreenLocation(camera.target);
                setCamera(new CameraPosition(pointAt(center.x + lastX - x, center.y + lastY - y),
                        camera.zoom, camera.tilt, camera.bearing));
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    postCameraIdle();
                } else if (longPress) {
                    if (mapLongClickListener != null) {
                        mapLongClickListener.onMapLongClick(pointAt(x, y));
                    }
                } else {
                    Marker marker = markerAt(x, y);
                    if (marker != null) {
                        // by default a clicked marker is moved to the middle of the map
                        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                        }
                    } else if (mapClickListener != null) {
                        mapClickListener.onMapClick(pointAt(x, y));
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
