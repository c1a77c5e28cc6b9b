package de.talnolor.maps.google;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.TileOverlay;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Clears the tile cache of tile overlays as soon as the map has finished loading.
 */
class TileOverlayCache implements GoogleMap.OnMapLoadedCallback {
    private boolean loaded;
    /**
     * Weak references, so overlays dropped before the map loads can be collected. Cleared
     * references are skipped.
     */
    private List<WeakReference<TileOverlay>> pendingOverlays = new LinkedList<>();

    @Override
    public synchronized void onMapLoaded() {
        // Both methods are synchronized and the flag is set first, so any overlay is either
        // cleared here or cleared directly in addOverlay.
        loaded = true;
        for (WeakReference<TileOverlay> overlayRef : pendingOverlays) {
            TileOverlay overlay = overlayRef.get();
            if (overlay != null) {
                overlay.clearTileCache();
            }
        }
        // The list is needed only once. Overlays added later are cleared as they arrive.
        pendingOverlays.clear();
    }

    /**
     * Adds a overlay to the cache handler. If the map has already finished loading,
     * the overlay is immediately cleared, otherwise a weak reference to it is
     * added to the list.
     */
    public synchronized void addOverlay(@NonNull TileOverlay overlay) {
        if (loaded) {
            overlay.clearTileCache();
        } else {
            pendingOverlays.add(new WeakReference<>(overlay));
        }
    }

    /**
     * Hides the overlay on the map.
     */
    public synchronized void hideOverlay(@NonNull TileOverlay overlay) {
        overlay.setVisible(false);
    }
}
