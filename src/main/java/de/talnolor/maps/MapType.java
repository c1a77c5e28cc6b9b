package de.talnolor.maps;

/**
 * What the map draws under the overlays.
 */
public enum MapType {
    NORMAL(0),
    SATELLITE(1),
    EMPTY(2);

    private final int id;

    MapType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
