/*
 * Fetches notifications with a one-shot GET through JsonRestRequest, keeps the local notification
 * database in step with the response and reports the list, filtered by read status, to a
 * GetNotificationsRequestListener. execute falls back to the cached notifications when no
 * connection is available. Otherwise it registers the request with TallatoSDK and lets
 * onSuccessfulResponse or onErroneousResponse finish it. onSuccessfulResponse saves every returned
 * notification, deletes cached ones missing from the response, and applies filterNotifications
 * using the status given at construction.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetNotificationsRequest is used to get the notifications
 *
 */
public class GetNotificationsRequest extends ApiRequest implements JsonRestRequestListener {

    private final static String TAG = GetNotificationsRequest.class.getSimpleName();

    /**
     * Status values: ALL disables filtering, and a status outside these three makes
     * filterNotifications return an empty list.
     */
    public static final int ALL = 0;
    public static final int UNREAD = 1;
    public static final int READ = 2;

    private Activity activity;
    private GetNotificationsRequestListener callback;
    private String loadingMessage;

    /**
     * The callback interface for GetNotificationsRequest
     *
     */
    public interface GetNotificationsRequestListener {
        void onGetNotificationsRequestSuccess(ArrayList<Notification> notifications);
        void onGetNotificationsRequestError(BMErrors errors);
    }

    /**
     * Set by both constructors and read only by filterNotifications.
     */
    private int status;

    /**
     * Constructor
     * @param activity the execution context
     * @param callback a reference to the callback
     * @param loadingMessage the loading message
     * @param status the notification status
     */
    public GetNotificationsRequest(Activity activity, GetNotificationsRequestListener callback,
                                   String loadingMessage, int status) {

        this.activity       = activity;
        this.callback       = callback;
        this.loadingMessage = loadingMessage;
        this.status         = status;
    }

    /**
     * Constructor
     * @param activity the execution context
     * @param callback a reference to the callback
     * @param loadingMessage the loading message
     * @param status the notification status
     * @param showErrorAlerts ignored
     * @deprecated use {@link #GetNotificationsRequest(Activity, GetNotificationsRequestListener, String, int)} instead.
     */
    @Deprecated
    public GetNotificationsRequest(Activity activity, GetNotificationsRequestListener callback,
                                   String loadingMessage, int status, boolean showErrorAlerts) {

        // The showErrorAlerts argument is never stored; this constructor sets the same four fields
        // as the other one.
        this.activity       = activity;
        this.callback       = callback;
        this.loadingMessage = loadingMessage;
        this.status         = status;
    }

    /**
     * Performs the request and call the callback listener
     */
    public void execute() {
        if (TallatoSDK.isInitialized()) {
            // Offline, the cached notifications are filtered and returned synchronously, without
            // registering a request.
            if (ApiUtility.internetIsAvailable(activity)) {
                String url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/notifications";
                // A logged-out user still gets a request, identified by client_id instead of
                // oauth_token.
                String credential = TallatoSDK.isLoggedIn() ? "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken() : "?client_id=" + TallatoSDK.SDKUtility.getClientId();
                TallatoSDK.addApiRequest(this);
                // Error alerts are always off here (false), so errors reach only
                // handleSpecialErrors or the listener.
                mRequest = new JsonRestRequest(activity, loadingMessage, this, false).get(url + credential);
            } else {
                ArrayList<Notification> notifications = NotificationsDatabaseManager.getInstance(activity, TallatoSDK.isLoggedIn()).getCachedNotificationsFromDB();

                notifications = filterNotifications(notifications);
                callback.onGetNotificationsRequestSuccess(notifications);
            }
        } else {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            // Reported synchronously on the caller's thread.
            callback.onGetNotificationsRequestError(errors);
        }
    }

    /**
     * Returns null for null input, the same list instance for ALL, and a new list otherwise; for
     * example, status READ over items read, unread, read keeps the two read items in order.
     */
    private ArrayList<Notification> filterNotifications(ArrayList<Notification> list) {
        if(list == null)
            return null;
        ArrayList<Notification> filteredList;
        if (status != ALL) {
            filteredList = new ArrayList<>();

            if (status == UNREAD) {
                for (Notification dateItem : list) {
                    if (!dateItem.getRead()) {
                        filteredList.add(dateItem);
                    }
                }
            } else if (status == READ) {
                for (Notification dateItem : list) {
                    if (dateItem.getRead()) {
                        filteredList.add(dateItem);
                    }
                }
            }
        } else {
            filteredList = list;
        }

        return filteredList;
    }

    /*================================*
     * JsonRestRequestListener
     *================================*/

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        // The data is read before the request is unregistered; unregistering still happens before
        // any parsing can fail.
        JSONObject jsonObject = response.getData();
        TallatoSDK.removeApiRequest(this);
        try {
            // Handle successful response
            JSONArray notificationsJsonArray = jsonObject.getJSONArray("notifications");

            // Each notification is saved and its id collected before the cache is read back, so
            // new rows take part in the cleanup pass. Example: response ids 4 and 5 with a cache
            // holding 3, 4 and 5 after saving; 3 is deleted, and 4 and 5 are kept.
            HashSet<Object> notificationIds = new HashSet<>();
            for (int i = 0; i < notificationsJsonArray.length(); i++) {
                Notification notification = new Notification(notificationsJsonArray.getJSONObject(i));
                NotificationsDatabaseManager.getInstance(activity, TallatoSDK.isLoggedIn()).save(notification);
                notificationIds.add(notification.getId());
            }

            ArrayList<Notification> dbNotifications = NotificationsDatabaseManager.getInstance(activity, TallatoSDK.isLoggedIn()).getCachedNotificationsFromDB();
            ArrayList<Notification> currentNotifications = new ArrayList<>();
            // Clear out any notifications form DB that are not in the notifications JSON array
            for (Notification notification : dbNotifications) {
                if (!notificationIds.contains(notification.getId())) {
                    NotificationsDatabaseManager.getInstance(activity, TallatoSDK.isLoggedIn()).delete(notification);
                } else {
                    // Kept entries are the objects read from the database, not the parsed JSON
                    // ones.
                    currentNotifications.add(notification);
                }
            }

            currentNotifications = filterNotifications(currentNotifications);
            callback.onGetNotificationsRequestSuccess(currentNotifications);
        } catch (JSONException e) {
            // Handle error
            BMErrors errors = new BMErrors();
            // A missing or malformed array, or an element that is not an object, ends here as an
            // API_ERROR with a fixed message; rows saved before the failure remain in the
            // database.
            errors.add(new BMError(TallatoSDK.ResponseCode.API_ERROR, "Failed to parse notifications array."));
            if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
                callback.onGetNotificationsRequestError(errors);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        BMErrors errors = new BMErrors(response);

        // If the error is not handled automatically, notify the callback
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onGetNotificationsRequestError(errors);
        }
    }
}
