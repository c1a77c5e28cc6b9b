package de.talnolor.data;

import com.google.gson.Gson;

/**
 * A place the journey planner shows or asks for: a station (type 1), an address, a point of
 * interest or the current position (type 98). Coordinates are in millionths of a degree, x the
 * longitude and y the latitude.
 */
public class MapItem {

    private String name;
    private String id;
    private int type;
    private int geoX;
    private int geoY;
    private String iconName;
    private boolean confirmed;
    private int level;
    private int[] dimensions;
    private boolean highlighted;
    private boolean clickable;

    public MapItem() {
    }

    public MapItem(String name) {
        this.name = name;
    }

    public MapItem(String name, int geoX, int geoY) {
        this.name = name;
        this.geoX = geoX;
        this.geoY = geoY;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The location id, as set by {@link #setLid(String)}; null for a place without one.
     */
    public String getId() {
        return id;
    }

    /**
     * The timetable names its stations by location id, so an item with one is a station (type 1).
     */
    public void setLid(String lid) {
        this.id = lid;
        if (lid != null) {
            this.type = 1;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGeoX() {
        return geoX;
    }

    public int getGeoY() {
        return geoY;
    }

    /**
     * Places an item that was known by name or id only, once its position is known.
     */
    public void setGeoPoint(int geoX, int geoY) {
        this.geoX = geoX;
        this.geoY = geoY;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Set for a place the user picked or that a link names for sure, so it needs no search.
     */
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Map display dimensions: the level and two extents; -1 leaves an extent open.
     */
    public void setDimensions(int level, int width, int height) {
        this.dimensions = new int[]{level, width, height};
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * The item as a string that {@link #deserialize(String)} turns back into an equal item.
     */
    public String serialize() {
        return new Gson().toJson(this);
    }

    /**
     * @return the item, or null for null
     */
    public static MapItem deserialize(String serialized) {
        return serialized == null ? null : new Gson().fromJson(serialized, MapItem.class);
    }
}
