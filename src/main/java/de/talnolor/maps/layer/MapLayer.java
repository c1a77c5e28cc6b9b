package de.talnolor.maps.layer;

import de.talnolor.maps.content.MapGroup;

/**
 * Items a screen puts onto a map screen and takes off it again.
 */
public class MapLayer extends MapGroup {
}
