/*
 * Loads passes from two sources side by side, the server through RestClient and the local pass
 * cache, and reports each result, any errors and one completion to a GetPassesListener on the main
 * thread. Before anything starts, execute compares the stored last access time with the device
 * clock; if the stored time is later, the user is logged out and an error is reported instead. Two
 * AtomicBoolean flags are shared by the cloud and cache observers so that whichever side ends
 * second calls onComplete. Both subscriptions go into one CompositeSubscription, so unsubscribe
 * cancels them together.
 */
package co.tallato.sdk;

import android.content.Context;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;

import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * This is a service provider class for getting cloud and locally cached passes.
 * <p/>
 * Generally, you would use this class as follows:
 * <pre><code class="java">
 * new GetPasses(Context context, GetPassesListener getPassesListener).execute();
 * </code></pre>
 * This class will fire the required call backs on the methods that are provided in the GetPasses.GetPassesListener interface
 */
public class GetPasses {
    private static final String TAG = "GetPasses";
    private Context context;
    private GetPassesListener getPassesListenerCallback;
    /**
     * Collects the cloud and cache subscriptions of each execute call so that unsubscribe cancels
     * both at once.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Set however the cloud request ends; the cache observer reads it to decide whether it is the
     * second side to finish and must call onComplete.
     */
    private AtomicBoolean cloudRequestFinished = new AtomicBoolean(false);
    private AtomicBoolean localRequestFinished = new AtomicBoolean(false);

    private GetPasses() {

    }

    /**
     * Keeps the context for the database managers and the listener that every result, error and
     * completion goes to; neither is checked for null.
     */
    protected GetPasses(Context context, GetPassesListener getPassesListener) {
        this.context = context;
        this.getPassesListenerCallback = getPassesListener;
    }

    /**
     * Public method to call to start the getting passes process.
     */
    public void execute() {
        // The stored time is compared with the device clock; a stored 10:05 against a current
        // 10:00 means the clock went backwards, so the time-inconsistency branch runs and no
        // passes are fetched.
        Calendar lastAccessTime = UserAccountDatabaseManager.getInstance(context).getLastAccessTime();
        Calendar current = new GregorianCalendar();

        //method to see if the time is consistent
        if (lastAccessTime.getTime().after(current.getTime()))
            checkLastAccessTime();
        else {
            // Only a consistent clock is recorded as the new last access time, so the next call
            // compares against this moment.
            UserAccountDatabaseManager.getInstance(context).insertOrUpdateLastAccessTime(new GregorianCalendar());

            // Both flags are reset before either request starts, so a repeated execute waits for
            // both new results before onComplete fires again.
            cloudRequestFinished.set(false);
            localRequestFinished.set(false);

            getAllPasses();

            getOfflinePasses();
        }
    }

    /**
     * Logs the user out and reports one TIME_INCONSISTENCY_DETECTED error; onComplete is not
     * called on this path and neither request is started.
     */
    private void checkLastAccessTime() {
        TallatoSDK.logout(context);
        BMErrors errors = new BMErrors();
        errors.add(new BMError(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED)));
        getPassesListenerCallback.onError(errors, new Throwable("Time Inconsistency"));
    }

    private void getAllPasses() {
        // Requests passes with the SDK auth token on the io scheduler and delivers them on the
        // main thread, so the listener runs on the UI thread.
        Subscription subscription = RestClient.get().getAllPasses(TallatoSDK.SDKUtility.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // Both observers deliver on the main thread, so this set-then-check cannot
                        // interleave with the cache side: whichever finishes second sees the other
                        // flag true and is the only one to call onComplete.
                        cloudRequestFinished.set(true);
                        if (localRequestFinished.get())
                            getPassesListenerCallback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.getMessage(), e);

                        cloudRequestFinished.set(true);

                        // A failure of the request itself reaches the listener with a fresh
                        // BMErrors holding nothing, unlike parse failures, which carry an
                        // API_ERROR entry.
                        getPassesListenerCallback.onError(new BMErrors(), e);
                        // The cloud side still counts as finished after an error, so onComplete
                        // follows once the cache side is done.
                        if (localRequestFinished.get())
                            getPassesListenerCallback.onComplete();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        BMErrors errors = new BMErrors();
                        try {
                            // A failure while reading or parsing is caught below, which reports
                            // API_ERROR and skips onNextCloudPasses; the exception never reaches
                            // this observer's onError.
                            String json = responseBody.string();
                            JsonResponse jsonResponse = new JsonResponse(json);
                            Passes passes;
                            // While a batch sync is in progress the response is not stored, and
                            // the passes delivered are the cached ones for the current time, read
                            // back from the database.
                            if (!TallatoSDK.SDKUtility.getPassUseBatchSyncInProgress()) {
                                passes =  PassCacheDatabaseManager
                                        .getInstance(context)
                                        .parseJsonResponseAndSaveWithDBClear(jsonResponse);
                            }else{
                                ArrayList<Pass> passArrayList = PassCacheDatabaseManager.getInstance(context)
                                        .getAllCachedPasses(new GregorianCalendar());
                                passes = new Passes(passArrayList, null);
                            }

                            // One flag covers the whole list: a pass that lists allowed photo
                            // statuses fails when there is no user photo or the photo's status is
                            // not among them; with three such passes failing, still only one
                            // PHOTO_STATUS_ERROR is sent.
                            boolean responseHasBMErrors = false;
                            Iterator<Pass> iterator = passes.getPasses().iterator();
                            while (iterator.hasNext()) {
                                Pass pass = iterator.next();
                                if(pass.getAllowedPhotoStatuses().size() > 0) {
                                    if (TallatoSDK.SDKUtility.getUserPhoto() == null) {
                                        Log.d(TAG, "pass has photo requirements and user photo is null in the TallatoSDK");
                                        responseHasBMErrors = true;
                                    }
                                    UserPhoto userPhoto = TallatoSDK.SDKUtility.getUserPhoto();
                                    if (userPhoto != null && !pass.getAllowedPhotoStatuses().contains(userPhoto.getStatus())) {
                                        responseHasBMErrors = true;
                                    }
                                }
                            }

                            if (responseHasBMErrors) {
                                errors.add(new BMError(TallatoSDK.ResponseCode.PHOTO_STATUS_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.PHOTO_STATUS_ERROR)));
                                getPassesListenerCallback.onError(errors, new Throwable("BMErrors occures"));
                            }
                            // Passes are delivered even when the photo check failed, right after
                            // the error callback.
                            getPassesListenerCallback.onNextCloudPasses(passes);



                        } catch (Exception e) {
                            errors.add(new BMError(TallatoSDK.ResponseCode.API_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.API_ERROR)));
                            getPassesListenerCallback.onError(errors, new Throwable("Something went wrong when parsing the servers response"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Retrieves passes from the local cache database and delivers them to the listener.
     */
    private void getOfflinePasses() {
        // Observable.just takes an already computed value, so the cache read runs on the thread
        // calling execute; subscribeOn and observeOn only move the emission and the callbacks.
        Subscription subscription = Observable.just(getOffLinePasses(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Pass>>() {
                    @Override
                    public void onCompleted() {
                        localRequestFinished.set(true);
                        if (cloudRequestFinished.get())
                            getPassesListenerCallback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.getMessage(), e);

                        offlinePassesOnError(e);
                    }

                    @Override
                    public void onNext(ArrayList<Pass> offlinePasses) {
                        // A null list produces no pass or error callback; onCompleted still marks
                        // the cache side finished.
                        if (offlinePasses != null) {
                            boolean responseHasBMErrors = false;
                            for (Pass pass : offlinePasses) {
                                if(pass.getAllowedPhotoStatuses().size() > 0) {
                                    if (TallatoSDK.SDKUtility.getUserPhoto() == null) {
                                        Log.d(TAG, "pass has photo requirements and user photo is null in the TallatoSDK");
                                        responseHasBMErrors = true;
                                    }

                                    UserPhoto userPhoto = TallatoSDK.SDKUtility.getUserPhoto();
                                    if (userPhoto != null && !pass.getAllowedPhotoStatuses()
                                            .contains(userPhoto.getStatus())) {
                                        responseHasBMErrors = true;
                                    }
                                }
                            }

                            if (responseHasBMErrors) {
                                BMErrors errors = new BMErrors();
                                errors.add(new BMError(TallatoSDK.ResponseCode.PHOTO_STATUS_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.PHOTO_STATUS_ERROR)));
                                getPassesListenerCallback.onError(errors, new Throwable("BMErrors occured when getting local passes"));
                            }

                            getPassesListenerCallback.onNextLocalPasses(offlinePasses);
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Reports API_ERROR with the original throwable, then marks the cache side finished so
     * onComplete can still fire once the cloud side is done.
     */
    private void offlinePassesOnError(Throwable e) {
        BMErrors errors = new BMErrors();
        errors.add(new BMError(TallatoSDK.ResponseCode.API_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.API_ERROR)));
        getPassesListenerCallback.onError(errors, e);

        localRequestFinished.set(true);
        if (cloudRequestFinished.get())
            getPassesListenerCallback.onComplete();
    }

    /**
     * Reads every cached pass for the current time from the pass cache database.
     */
    private ArrayList<Pass> getOffLinePasses(Context context) {
        return PassCacheDatabaseManager.getInstance(context).getAllCachedPasses(new GregorianCalendar());
    }

    /**
     * Interface that developers must implement to receive the results of the execute() method
     */
    public interface GetPassesListener {

        /**
         * callback method for handling pass from the server.
         */
        void onNextCloudPasses(Passes passes);

        /**
         * callback method for handling pass from the local cache database.
         */
        void onNextLocalPasses(ArrayList<Pass> passes);

        /**
         * Called once per execute, after both the cloud and the cache side have ended, whether
         * they succeeded or failed; never on the time-inconsistency path.
         */
        void onComplete();

        /**
         * May arrive several times per execute and before the pass callbacks; the errors are empty
         * for a failed cloud request and otherwise hold TIME_INCONSISTENCY_DETECTED,
         * PHOTO_STATUS_ERROR or API_ERROR.
         */
        void onError(BMErrors error, Throwable throwable);
    }

    /**
     * RxJava unsubscribes anything later added to a composite that is already unsubscribed, so
     * after this a new execute on the same instance gets no pass or completion callbacks from its
     * requests.
     */
    public void unsubscribe(){
        if(compositeSubscription != null && !compositeSubscription.isUnsubscribed()){
            compositeSubscription.unsubscribe();
        }
    }
}
