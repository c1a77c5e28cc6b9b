package de.talnolor.maps.content;

/**
 * The items of a detail map (one place or journey shown in full). A tap on one of their markers
 * is left to the map unless the config key USE_MAP_FLYOUT_IN_DETAIL_MAP is set.
 */
public class DetailMapGroup extends MapGroup {
}
