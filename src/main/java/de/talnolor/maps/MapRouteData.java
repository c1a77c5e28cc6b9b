package de.talnolor.maps;

import de.talnolor.data.GeoPoint;

/**
 * A line to draw on the map: its points, its colour over a wider background line, and its
 * stroke style.
 */
public class MapRouteData {
    public static final int STYLE_SOLID = 0;
    public static final int STYLE_DASHED = 1;
    public static final int STYLE_DOTTED = 2;

    private final GeoPoint[] points;
    private final int color;
    private final int backgroundColor;
    private final int style;

    public MapRouteData(GeoPoint[] points, int color, int backgroundColor, int style) {
        this.points = points;
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.style = style;
    }

    public GeoPoint[] getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getStyle() {
        return style;
    }
}
