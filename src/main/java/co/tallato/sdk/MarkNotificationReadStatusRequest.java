package co.tallato.sdk;

import android.app.Activity;

/**
 * This request updates the read status of a notification in the local notifications database.
 */

public class MarkNotificationReadStatusRequest {

    private static final String TAG = MarkNotificationReadStatusRequest.class.getSimpleName();

    private MarkNotificationReadStatusRequestListener callback;
    private Activity activity;
    private Notification notification;
    private boolean markRead;
    /**
     * Callback for mark notification read status request.
     */
    public interface MarkNotificationReadStatusRequestListener {
        void onMarkNotificationReadStatusSuccess();
        void onMarkNotificationReadStatusError(BMErrors errors);
    }

    /**
     * Marks a given notification as read.
     * @param callback callback
     * @param notification notification
     */
    public MarkNotificationReadStatusRequest(Activity activity, MarkNotificationReadStatusRequestListener callback, Notification notification) {
        // This constructor always marks the notification as read.
        this.activity = activity;
        this.callback = callback;
        this.notification = notification;
        this.markRead = true;
    }

    /**
     * Marks a given notification as read or unread.
     * @param callback callback
     * @param notification notification
     * @param markRead Set to true to mark as read, false to mark as unread
     */
    @SuppressWarnings("WeakerAccess")
    @Deprecated
    public MarkNotificationReadStatusRequest(Activity activity, MarkNotificationReadStatusRequestListener callback, Notification notification, boolean markRead) {
        this.activity = activity;
        this.callback = callback;
        this.notification = notification;
        this.markRead = markRead;
    }

    /**
     * Executes the request.
     */
    public void execute() {
        // check SDK is initialized
        if (!TallatoSDK.isInitialized()) {
            // Runs synchronously, so a callback fires before execute returns. When the SDK is not
            // initialized, only the error callback runs, with code 100, and the database is not
            // touched.
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onMarkNotificationReadStatusError(errors);
            return;
        }

        // The manager is requested with the current login state.
        NotificationsDatabaseManager manager = NotificationsDatabaseManager.getInstance(activity, TallatoSDK.isLoggedIn());
        manager.updateReadStatus(notification, markRead);

        // Success is reported without checking any result from updateReadStatus.
        callback.onMarkNotificationReadStatusSuccess();
    }
}
