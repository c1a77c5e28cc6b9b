package de.talnolor.maps.overlay.google;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import de.talnolor.maps.MapItemOverlayData;
import de.talnolor.maps.google.GoogleMapFragment;
import de.talnolor.utils.BitmapConverter;
import de.talnolor.utils.DefaultIcons;

/**
 * The marker of a map item, shared by all who show the item: each of them holds a reference
 * (the creator one, each later user one more through {@link #retain()}) and gives it back with
 * {@link #release()}. Membership in a group counts as one more reference.
 */
public abstract class ItemOverlayBase extends OverlayHandle {
    private static final float HIGHLIGHT_SCALE = 1.5f;

    final MapItemOverlayData data;
    private int referenceCount = 1;
    private boolean groupMember;
    private Bitmap iconBitmap;
    private int iconResource;

    ItemOverlayBase(MapItemOverlayData data, Marker marker, GoogleMapFragment mapView) {
        super(mapView, marker);
        this.data = data;
    }

    @Override
    public MapItemOverlayData getItemData() {
        return data;
    }

    public void retain() {
        referenceCount++;
    }

    public void release() {
        referenceCount--;
    }

    public int getReferenceCount() {
        return referenceCount + (groupMember ? 1 : 0);
    }

    @Override
    public void setGroupMember(boolean groupMember) {
        this.groupMember = groupMember;
    }

    public void setIcon(Bitmap icon) {
        this.iconBitmap = icon;
        updateAppearance();
    }

    public void setIcon(int iconResource) {
        this.iconResource = iconResource;
        updateAppearance();
    }

    /**
     * The icon is made once there is a marker, as only then the map has a context: the bitmap,
     * else the resource, else the map's own marker; selected or highlighted half as large again.
     */
    @Override
    void updateAppearance() {
        if (marker == null) {
            return;
        }
        Context context = mapView.getContext();
        Bitmap icon = iconBitmap != null ? iconBitmap
                : iconResource != 0 ? BitmapConverter.toBitmap(ContextCompat.getDrawable(context, iconResource))
                : DefaultIcons.createDefaultMarker(context);
        boolean marked = selected || highlighted;
        if (marked) {
            icon = Bitmap.createScaledBitmap(icon, Math.round(icon.getWidth() * HIGHLIGHT_SCALE),
                    Math.round(icon.getHeight() * HIGHLIGHT_SCALE), true);
        }
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
        marker.setZIndex(marked ? 1 : 0);
    }
}
