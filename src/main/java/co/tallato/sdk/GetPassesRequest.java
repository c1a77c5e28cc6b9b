/*
 * Loads the user's passes along two paths and reports both to a GetPassesRequestListener on the
 * main thread. One path sends a network request for cloud passes and merges the response into the
 * local pass cache. The other reads the passes already cached in the database. execute() first
 * rejects a device clock that reads earlier than the last recorded server access. Then, if queued
 * pass uses exist and the network is up, it waits until a batch upload of those uses reports
 * finish before fetching. Rx work runs on the computation scheduler and is held in one
 * CompositeSubscription so cancel() can drop it, while isCancelled and a null callback suppress
 * listener calls.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;
import co.tallato.sdk.Helpers.TimingLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Gets all passes.
 */
@Deprecated
public final class GetPassesRequest extends ApiRequest implements JsonRestRequestListener {

    private static final String TAG = GetPassesRequest.class.getSimpleName();

    /**
     * Registered with SDKUtility while a batch upload of queued pass uses runs; on finish, unless
     * cancelled, it fetches passes and unregisters itself so a later batch completion does not
     * fetch again.
     */
    private final SendBatchPassUsesRequest.SendBatchPassCallback sendBatchPassCallback =
            new SendBatchPassUsesRequest.SendBatchPassCallback() {
        @Override
        public void onFinish() {
            if (!isCancelled) {
                Log.d(TAG, "onFinish: Executing scheduled call");
                fetchPasses();
                TallatoSDK.SDKUtility.removeSendBatchPassCallback(this);
            }
        }
    };

    /**
     * Set to null by cancel().
     */
    private Activity activity;
    private GetPassesRequestListener callback;
    /**
     * Once true, no listener method is called and the batch-finish callback does nothing.
     */
    private boolean isCancelled = false;
    // This holds all the subscriptions so that they can be unsubscribed
    // when the request is cancelled
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private String loadingMessage;
    /**
     * Created in execute(); the response handlers and subscribers call addSplit on it, so they
     * depend on execute() having passed the initialization check.
     */
    private TimingLogger timingLogger;
    /**
     * True after a local read found at least one cached pass, reset to false by an empty read; the
     * cloud success handler reads it to decide whether to read the cache again.
     */
    private boolean offlinePassProcessed;

    /**
     * Used for activity based SDK implementations.
     *
     * @param activity       an Activity to bind the request to
     * @param callback       a callback for requesting passes
     * @param loadingMessage the message to appear on the loading spinner
     */
    public GetPassesRequest(@NonNull Activity activity, @Nullable GetPassesRequestListener callback,
                            @Nullable String loadingMessage) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        offlinePassProcessed = false;
        isCancelled = false;
    }

    /**
     * Executes the API request.
     */
    @Deprecated
    public GetPassesRequest execute() {
        // When the SDK is not initialized, SDK_NOT_INITIALIZED is posted to the main thread and
        // the request object is still returned.
        if (TallatoSDK.isInitialized()) {

            // Activate split logger
            timingLogger = new TimingLogger(TAG, "Execute");

            // On success the check also records now as the last access time; on failure the user
            // is already logged out and the error posted.
            if (isTimeInconsistent()) {
                return this;
            }

            // Remove the pending sendBatchPass callback if any
            TallatoSDK.SDKUtility.removeSendBatchPassCallback(sendBatchPassCallback);

            // Pass uses recorded locally but not yet uploaded.
            LocalPassUseDatabaseManager.PassUse[] passUses = LocalPassUseDatabaseManager.getInstance(activity)
                    .getAllQueuedPassUsesFromDB();
            // A null or empty queue, or no network, fetches immediately; otherwise the fetch is
            // deferred to sendBatchPassCallback and execute() returns without requesting anything.
            if (passUses != null && passUses.length > 0) {
                // schedule a new call to fetch passes when the batch pass
                //finishes
                if (ApiUtility.internetIsAvailable(activity)) {
                    Log.d(TAG, "execute: Scheduling fetch passes after batch pass finishes");
                    // If a batch sync is already running only the callback is added; otherwise a
                    // new SendBatchPassUsesRequest is started first.
                    if (TallatoSDK.SDKUtility.getPassUseBatchSyncInProgress()) {
                        TallatoSDK.SDKUtility.addSendBatchPassCallback(sendBatchPassCallback);
                    } else {
                        new SendBatchPassUsesRequest(activity).execute();
                        TallatoSDK.SDKUtility.addSendBatchPassCallback(sendBatchPassCallback);
                    }

                    // return from this method
                    return this;
                } else {
                    // Getting passes immediately
                    fetchPasses();
                }
            } else {
                // Getting passes immediately
                fetchPasses();
            }

        } else {
            postErrors(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED);
        }
        return this;
    }

    /**
     * Starts the cloud request and the local cache read back to back; the local read is delivered
     * later on the main thread, so the listener may see local passes before or after the cloud
     * result.
     */
    private void fetchPasses() {
        getCloudPasses();
        getOfflinePasses();
    }

    /**
     * Returns true when the stored last server access time is later than the device's current
     * time, which means the clock reads earlier than a time already seen. Example: stored 10:05,
     * device now 10:00, so the user is logged out and TIME_INCONSISTENCY_DETECTED is posted.
     * Otherwise now is saved as the new mark, so each successful execute() moves it forward.
     */
    private boolean isTimeInconsistent() {
        // Check time
        // If Server Access Time is after the current time, throw an error
        Calendar lastServerAccessTime = UserAccountDatabaseManager
                .getInstance(activity).getLastAccessTime();
        Calendar currentTime = new GregorianCalendar();
        if (lastServerAccessTime.getTime().after(currentTime.getTime())) {
            TallatoSDK.logout(activity);
            postErrors(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED);
            // Cancels the rest of the execution
            return true;
        } else {
            // Updates the lastAccessTime in the db.
            UserAccountDatabaseManager.
                    getInstance(activity).insertOrUpdateLastAccessTime(new GregorianCalendar());
        }
        return false;
    }

    /**
     * Gets the cloud passes information.
     */
    private void getCloudPasses() {
        // Without internet the network error goes to the listener synchronously and no request is
        // registered or sent.
        if (ApiUtility.internetIsAvailable(activity)) {
            String requestUrl = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes";
            String urlParams = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();
            // Registered here and removed in both response handlers and in cancel().
            TallatoSDK.addApiRequest(this);

            Log.d(TAG + ".JsonRestRequest", "GET " + requestUrl);
            // Passing this as listener routes the result to onSuccessfulResponse or
            // onErroneousResponse; mRequest is the field inherited from ApiRequest.
            mRequest = new JsonRestRequest(activity, loadingMessage, this, TallatoSDK.SDKUtility
                    .getAlertOnErrors()).get(requestUrl + urlParams);
        } else {
            postNetworkError();
        }
    }

    @Override
    public void onSuccessfulResponse(final JsonResponse response) {
        Log.d(TAG, response.toString());
        timingLogger.addSplit("Cloud passes query done");
        TallatoSDK.removeApiRequest(this);

        // defer postpones the database and parsing work until subscription, so it runs on the
        // computation scheduler rather than the caller's thread.
        final Subscription subscription = Observable.defer(new Func0<Observable<Passes>>() {
            @Override
            public Observable<Passes> call() {
                // With no batch sync running, the response is parsed and saved together with the
                // current cached list; while a sync runs, the response is set aside and only the
                // cached passes are returned, with null as the second Passes argument.
                try {
                    // While pass use uploading is still happening, only the cached passes
                    //are returned.
                    if (!TallatoSDK.SDKUtility.getPassUseBatchSyncInProgress()) {

                        // Get pass list from database.
                        ArrayList<Pass> dbPasses;
                        try {
                            // If reading the cache throws IllegalStateException, the database is
                            // deleted and read once more; a second failure falls to the outer
                            // catch.
                            dbPasses = PassCacheDatabaseManager.getInstance(activity)
                                    .getAllCachedPasses(new GregorianCalendar());
                        } catch (IllegalStateException ignore) {
                            // Delete the old database and re-create it again.
                            PassCacheDatabaseManager.getInstance(activity).deleteDb();
                            dbPasses = PassCacheDatabaseManager.getInstance(activity)
                                    .getAllCachedPasses(new GregorianCalendar());
                        }
                        return Observable
                                .just(PassCacheDatabaseManager.getInstance(activity)
                                        .parseJsonResponseAndSaveWithDBClear(response, dbPasses));
                    } else {
                        return Observable.just(new Passes(PassCacheDatabaseManager
                                .getInstance(activity)
                                .getAllCachedPasses(new GregorianCalendar()), null));
                    }
                } catch (Exception parseException) {
                    // The error reaches onError below, which logs it and posts code 102.
                    return Observable.error(parseException);
                }
            }
        })
                // if the user photo is missing then post an error
                .doOnNext(new Action1<Passes>() {
                    @Override
                    public void call(Passes passes) {
                        // The list is sorted in place by PassDateComparator, so the listener
                        // receives it in that order.
                        ArrayList<Pass> passArrayList = passes.getPasses();
                        Collections.sort(passArrayList, new PassDateComparator());
                        boolean isUserPhotoMissing = false;
                        //iterate over all the passes and test if any pass has photo
                        //requirements
                        for (Pass pass : passArrayList) {
                            // A pass with a non-empty set of allowed photo statuses fails when the
                            // user photo is null or its status is not in the set. Any number of
                            // failing passes yields a single PHOTO_STATUS_ERROR, and the passes
                            // are still delivered.
                            if (pass.getAllowedPhotoStatuses().size() > 0) {
                                // Check if UserPhoto is null
                                if (TallatoSDK.SDKUtility.getUserPhoto() == null) {
                                    Log.d(TAG, "pass has photo requirements and user " +
                                            "photo is null in the TallatoSDK");
                                    isUserPhotoMissing = true;
                                }
                                // Check if it doesn't contain the right statuses
                                if (TallatoSDK.SDKUtility.getUserPhoto() != null &&
                                        !pass.getAllowedPhotoStatuses()
                                                .contains(TallatoSDK.SDKUtility
                                                        .getUserPhoto().getStatus())) {
                                    isUserPhotoMissing = true;
                                }
                            }
                        }
                        if (isUserPhotoMissing) {
                            postErrors(TallatoSDK.ResponseCode.PHOTO_STATUS_ERROR);
                        }
                    }
                })
                .toSingle()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Passes>() {
                    // Runs on the main thread because of observeOn; success is reported only when
                    // a callback exists and the request is not cancelled.
                    @Override
                    public void onSuccess(Passes value) {
                        timingLogger.addSplit("Local cloud passes processing");
                        if (callback != null && !isCancelled) {
                            callback.onGetPassesRequestSuccess(value);
                            timingLogger.dumpToLog();
                        }

                        // Next step
                        if (!offlinePassProcessed) {
                            // The cache is read again when offlinePassProcessed is still false,
                            // meaning the earlier read found nothing or had not finished yet. This
                            // runs even after cancel, but its delivery checks isCancelled.
                            getOfflinePasses();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, error.toString());
                        postErrors(TallatoSDK.ResponseCode.UNEXPECTED_ERROR);
                    }
                });
        // Held so cancel() can dispose of it through unSubscribe().
        subscriptions.add(subscription);
    }

    private void getOfflinePasses() {
        // Emits each cached pass and then collects them with toList, so an empty cache still
        // yields one empty list, as toSingle requires.
        Subscription subscription = Observable.defer(new Func0<Observable<Pass>>() {
            @Override
            public Observable<Pass> call() {
                ArrayList<Pass> allCachedPasses = PassCacheDatabaseManager.getInstance(activity)
                        .getAllCachedPasses(new GregorianCalendar());
                return Observable.from(allCachedPasses);
            }
        })
                .toList()
                .map(new Func1<List<Pass>, List<Pass>>() {
                    @Override
                    public List<Pass> call(List<Pass> passes) {
                        timingLogger.addSplit("Offline passes query done");
                        if (passes.isEmpty()) {
                            // Leaving the flag false makes the cloud success handler read the
                            // cache once more.
                            offlinePassProcessed = false;

                        } else {
                            // offline passes not always come from api call, so we use this variable
                            //as a toggle for processing
                            offlinePassProcessed = true;
                            // Same in-place sort and photo-status check as the cloud path,
                            // producing at most one PHOTO_STATUS_ERROR.
                            Collections.sort(passes, new PassDateComparator());
                            boolean isUserPhotoMissing = false;
                            //iterate over all the passes and test if any pass has photo
                            //requirements
                            for (Pass pass : passes) {
                                if (pass.getAllowedPhotoStatuses().size() > 0) {
                                    // Check if UserPhoto is null
                                    if (TallatoSDK.SDKUtility.getUserPhoto() == null) {
                                        Log.d(TAG, "pass has photo requirements and user " +
                                                "photo is null in the TallatoSDK");
                                        isUserPhotoMissing = true;
                                    }
                                    // Check if it doesn't contain the right statuses
                                    if (TallatoSDK.SDKUtility.getUserPhoto() != null &&
                                            !pass.getAllowedPhotoStatuses()
                                                    .contains(TallatoSDK.SDKUtility
                                                            .getUserPhoto().getStatus())) {
                                        isUserPhotoMissing = true;
                                    }
                                }
                            }
                            if (isUserPhotoMissing) {
                                postErrors(TallatoSDK.ResponseCode.PHOTO_STATUS_ERROR);
                            }
                        }
                        return passes;
                    }
                })
                .toSingle()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<Pass>>() {
                    @Override
                    public void onSuccess(List<Pass> value) {
                        Log.d(TAG, "Offline passes complete");
                        timingLogger.addSplit("Offline passes local processing");
                        if (callback != null && !isCancelled) {
                            callback.onGetPassesRequestLocalPasses((ArrayList<Pass>) value);
                        }
                    }

                    // Errors from the local read are only logged; the listener is not told.
                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, error.toString());
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Saves the pass to the cache only when its status at the current time is "USING"; a null pass
     * does nothing.
     */
    private void updateActivePassInCache(Pass activePass) {
        if (activePass == null) {
            return;
        }
        Calendar now = Calendar.getInstance();
        String passStatus = activePass.getStatus(now);

        if (passStatus.equals("USING")) {
            boolean result = PassCacheDatabaseManager.getInstance(activity)
                    .saveRecentPass(activePass);
            Log.d(TAG, "Saving active pass to DB result " + String.valueOf(result));
        }
    }


    /**
     * The BMErrors built from the response go first to handleSpecialErrors, and the listener is
     * called only when that returns false. The timing log is dumped in every case.
     */
    @Override
    public void onErroneousResponse(JsonResponse response) {
        timingLogger.addSplit("Error");
        TallatoSDK.removeApiRequest(this);
        BMErrors errors = new BMErrors(response);

        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors) && !isCancelled
                && callback != null) {
            callback.onGetPassesRequestError(errors);
        }

        timingLogger.dumpToLog();
    }

    @Override
    public void cancel() {
        // The batch callback is removed first so a batch finishing during cancel cannot start a
        // fetch.
        TallatoSDK.SDKUtility.removeSendBatchPassCallback(sendBatchPassCallback);
        super.cancel();
        Log.d(TAG, "GetPassesRequest is cancelled");
        isCancelled = true;
        activity = null;
        TallatoSDK.removeApiRequest(this);
        unSubscribe();
    }


    /**
     * Unsubscribes all the subscriptions in GetPassesRequest instance
     */
    public void unSubscribe() {
        // CompositeSubscription.clear() unsubscribes every held subscription and leaves the
        // composite usable. It runs on a new thread, so cancel() returns before disposal finishes,
        // and results already queued for the main thread are stopped by isCancelled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                subscriptions.clear();
            }
        }).start();
    }

    private void postErrors(final int responseCode) {
        // Posting to the main looper delivers the error on the main thread even when called from
        // the computation scheduler. isCancelled is read when the runnable runs, so a cancel made
        // after posting still suppresses it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BMErrors errors = new BMErrors();
                errors.add(new BMError(responseCode, TallatoSDK.ResponseCode.getResultMessage(responseCode)));

                if (callback != null && !isCancelled) {
                    callback.onGetPassesRequestError(errors);
                }
            }
        });
    }

    private void postNetworkError() {
        // Unlike postErrors, this error is delivered directly on the calling thread.
        BMErrors errors = new BMErrors();
        errors.add(new BMError(5033333,
                "Network connectivity error. Cloud passes are currently unavailable. "));

        if (callback != null && !isCancelled) {
            callback.onGetPassesRequestError(errors);
        }
    }

    /**
     * For {@link GetPassesRequest}
     */
    public interface GetPassesRequestListener {
        /**
         * Calls when the passes are retrieved successfully.
         *
         * @param passes the passes that are successfully retrieved
         */
        void onGetPassesRequestSuccess(Passes passes);

        /**
         * Calls when the passes are retrieved from local database.
         *
         * @param passes the passes that are retrieved from local database
         */
        void onGetPassesRequestLocalPasses(ArrayList<Pass> passes);

        /**
         * Calls when there are errors upon retrieving passes.
         *
         * @param errors the errors in {@link BMErrors} form
         */
        void onGetPassesRequestError(@Nullable BMErrors errors);
    }
}
