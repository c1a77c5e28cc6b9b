package co.tallato.MVP.View.use_tickets.utils;

/**
 * The group a pass is shown in on the use-tickets screens (see PassPreOrganizer). The ordinal
 * leads the sorting key of a WrappedPass, so this order is the order of the groups.
 */
public enum GroupType {
    ACTIVE,
    USES_LEFT,
    EXPIRY,
    NONEXPIRY,
    LOCKED,
    VALID_PHOTO,
    INVALID_PHOTO
}
