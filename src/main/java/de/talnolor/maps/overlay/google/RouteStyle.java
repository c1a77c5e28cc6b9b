package de.talnolor.maps.overlay.google;

import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;

import de.talnolor.maps.MapRouteData;

import java.util.Arrays;
import java.util.List;

/**
 * How a route is drawn: line and background widths, z-indices, visibility and stroke style.
 */
public abstract class RouteStyle {
    private static final float DASH_LENGTH = 30;
    private static final float GAP_LENGTH = 20;

    float width;
    float backgroundWidth;
    float zIndex;
    float backgroundZIndex;
    boolean visible = true;
    boolean backgroundVisible = true;
    int style;

    /**
     * @param style one of the MapRouteData styles
     * @return the stroke pattern, null for a solid line
     */
    public static List<PatternItem> createPattern(int style) {
        switch (style) {
            case MapRouteData.STYLE_DASHED:
                return Arrays.<PatternItem>asList(new Dash(DASH_LENGTH), new Gap(GAP_LENGTH));
            case MapRouteData.STYLE_DOTTED:
                return Arrays.<PatternItem>asList(new Dot(), new Gap(GAP_LENGTH));
            default:
                return null;
        }
    }

    /**
     * Takes the route's lines off the map; the style stays for a later attach.
     */
    public abstract void detachFromMap();
}
