package de.talnolor.maps.overlay;

/**
 * An item's marker on a map. A group member stays on the map while its group does; a selected or
 * highlighted marker is drawn larger and above the others and stays on the map until it is
 * neither.
 */
public interface MapItemOverlay {
    void setGroupMember(boolean groupMember);

    void setSelected(boolean selected);

    void setHighlighted(boolean highlighted);
}
