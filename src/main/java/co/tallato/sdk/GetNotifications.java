/*
 * Loads notifications through an RxJava call on the supplied API, mirrors them into the local
 * notification database and reports the list, filtered by read status, to a
 * GetNotificationsListener. execute checks SDK initialization and connectivity. Offline, it serves
 * the cached notifications straight from NotificationsDatabaseManager. Online, getAllNotifications
 * builds the credential query and subscribes on the IO scheduler, with delivery on the main
 * thread. handleNotifications saves every returned notification, then deletes cached ones the
 * server no longer returned, so the cache matches the latest response. The status field, set at
 * construction, drives filterNotifications on both paths.
 */
package co.tallato.sdk;

import android.content.Context;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetNotifications {
    private final static String TAG = GetNotifications.class.getSimpleName();

    /**
     * Values for status: ALL returns the list unfiltered, and any value other than these three
     * yields an empty list.
     */
    public static final int ALL = 0;
    public static final int UNREAD = 1;
    public static final int READ = 2;

    private Context context;
    private GetNotificationsListener callback;
    private API api;
    /**
     * Rebuilt on every getAllNotifications call with exactly one credential entry.
     */
    private Map<Object, Object> queryParameters;


    public interface GetNotificationsListener {
        void onNext(ArrayList<Notification> notifications);

        void onError(BMErrors bmErrors, Throwable e);

        void onComplete();
    }

    /**
     * Stays 0, which equals ALL, when the two-argument constructor is used.
     */
    private int status;

    public GetNotifications(Context context, GetNotificationsListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Constructor
     *
     * @param context  the execution context
     * @param callback a reference to the callback
     * @param status   the notification status
     */
    public GetNotifications(Context context, GetNotificationsListener callback, int status) {
        this.context = context;
        this.callback = callback;
        this.status = status;
    }

    /**
     * Performs the request and call the callback listener
     */
    public void execute(API api) {
        // Stored before any check so getAllNotifications can read it.
        this.api = api;
        if (TallatoSDK.isInitialized()) {
            // The offline path needs no API and calls onNext once, without onComplete.
            if (ApiUtility.internetIsAvailable(context)) {
                getAllNotifications();
            } else {
                ArrayList<Notification> notifications = NotificationsDatabaseManager.getInstance(context, TallatoSDK.isLoggedIn()).getCachedNotificationsFromDB();
                notifications = filterNotifications(notifications);
                callback.onNext(notifications);
            }
        } else {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onError(errors, new Throwable(((BMError) errors.getErrors().get(0)).getMessage()));
        }

    }

    private void getAllNotifications() {
        // Logged-in users are identified by oauth_token and others by client_id; only one of the
        // two is sent.
        if (TallatoSDK.isLoggedIn()) {
            queryParameters = new HashMap<>();
            queryParameters.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        } else {
            queryParameters = new HashMap<>();
            queryParameters.put("client_id", TallatoSDK.SDKUtility.getClientId());
        }
        api.getNotifications(queryParameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is not turned into errors: the listener gets an empty
                        // BMErrors plus the original exception, unless handleSpecialErrors claims
                        // it.
                        BMErrors bmErrors = new BMErrors();
                        if (!TallatoSDK.SDKUtility.handleSpecialErrors(context, bmErrors)) {
                            callback.onError(bmErrors, e);
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Filled only when reading the body throws an IOException.
                        BMErrors errors = new BMErrors();
                        try {
                            String responseString = responseBody.string();
                            JsonResponse jsonResponse = new JsonResponse(responseString);
                            // Errors in the body are reported, but processing continues below, so
                            // the listener may also receive onNext or a parse error for the same
                            // response.
                            if (jsonResponse.getErrors().length() > 0) {
                                BMErrors bmErrors = new BMErrors(jsonResponse);
                                if (!TallatoSDK.SDKUtility.handleSpecialErrors(context, bmErrors)) {
                                    // An empty Throwable is passed here; the detail is in
                                    // bmErrors.
                                    callback.onError(bmErrors, new Throwable());
                                }
                            }
                            JSONObject response = jsonResponse.getData();
                            handleNotifications(response);
                        } catch (IOException e) {
                            e.printStackTrace();
                            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                            callback.onError(errors, new Throwable(((BMError) errors.getErrors().get(0)).getMessage()));
                        }
                    }
                });
    }


    /**
     * Order matters: each returned notification is saved and its id collected before the cache is
     * read back, so newly saved rows survive the cleanup. Example: the server returns ids 1 and 2
     * while the cache held 1, 2 and 3; 3 is deleted, and 1 and 2 are passed on.
     */
    private void handleNotifications(JSONObject response) {
        try {
            JSONArray notificationsJsonArray = response.getJSONArray("notifications");

            HashSet<Object> notificationIds = new HashSet<>();
            for (int i = 0; i < notificationsJsonArray.length(); i++) {
                Notification notification = new Notification(notificationsJsonArray.getJSONObject(i));
                NotificationsDatabaseManager.getInstance(context, TallatoSDK.isLoggedIn()).save(notification);
                notificationIds.add(notification.getId());
            }

            ArrayList<Notification> dbNotifications = NotificationsDatabaseManager.getInstance(context, TallatoSDK.isLoggedIn()).getCachedNotificationsFromDB();
            ArrayList<Notification> currentNotifications = new ArrayList<>();
            // Clear out any notifications form DB that are not in the notifications JSON array
            for (Notification notification : dbNotifications) {
                if (!notificationIds.contains(notification.getId())) {
                    NotificationsDatabaseManager.getInstance(context, TallatoSDK.isLoggedIn()).delete(notification);
                } else {
                    // The kept items come from the database read, not from the parsed JSON
                    // objects.
                    currentNotifications.add(notification);
                }
            }

            currentNotifications = filterNotifications(currentNotifications);
            callback.onNext(currentNotifications);
        } catch (JSONException e) {
            // Handle error
            BMErrors errors = new BMErrors();
            // A missing or malformed notifications array becomes an API_ERROR with a fixed
            // message; notifications saved before the failure stay in the database.
            errors.add(new BMError(TallatoSDK.ResponseCode.API_ERROR, "Failed to parse notifications array."));
            if (!TallatoSDK.SDKUtility.handleSpecialErrors(context, errors)) {
                callback.onError(errors, new Throwable(((BMError) errors.getErrors().get(0)).getMessage()));
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null input, the same list instance for ALL, and otherwise a new list.
     * Example: with status UNREAD and items read, unread, unread, the result holds the two unread
     * items in their original order.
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
}
