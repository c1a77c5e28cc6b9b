// Stand-in for Google Maps' TileProvider: the source of a tile overlay's images. The stand-in renderer draws
// no tiles, so it asks nothing of it.
package com.google.android.gms.maps.model;

public interface TileProvider {
}
