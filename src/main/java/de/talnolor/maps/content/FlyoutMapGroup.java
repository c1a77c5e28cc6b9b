package de.talnolor.maps.content;

/**
 * The items of a flyout over the map. A tap on one of their markers is left to the map unless
 * the config key USE_MAP_FLYOUT_IN_DETAIL_MAP is set.
 */
public class FlyoutMapGroup extends MapGroup {
}
