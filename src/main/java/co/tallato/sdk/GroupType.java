package co.tallato.sdk;

/**
 * How a WrappedPass is grouped in a list; the ordinal leads the sorting key (SortingKeyFactory).
 * LOCKED groups the passes held on another device.
 */
public enum GroupType {
    ACTIVE,
    EXPIRY,
    NONEXPIRY,
    LOCKED
}
