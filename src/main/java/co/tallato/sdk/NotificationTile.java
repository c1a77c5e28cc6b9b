package co.tallato.sdk;

/**
 * A NotificationTile is a wrapper class to wrap regular Tile class.
 */
public class NotificationTile extends Tile {
    public static final String TILE_TYPE = "notification";
    private Notification mNotification;

    public Notification getNotification() {
        return mNotification;
    }

    /**
     * @param notification the wrapped notification
     */
    @SuppressWarnings("WeakerAccess")
    public NotificationTile(Notification notification) {
        // Every notification tile uses the fixed "notification" type, a false flag and
        // "tile_data".
        super(TILE_TYPE, false, "tile_data");
        this.mNotification = notification;
    }
}
