/*
 * Loads the user's passes through GetPassesRequest, which calls this presenter back with locally
 * stored passes, cloud passes or errors. Local passes are filtered by event name and handed to the
 * view, and their UUIDs are remembered so that later cloud results can drop passes already active
 * on this device. Cloud passes are deduplicated and filtered on a computation thread, optionally
 * grouped into rows, then delivered to the view on the main thread. Each delivered list also
 * schedules expiry callbacks on a shared Timer, and cancelRequests plus purgeTimers tear down
 * pending work before each new load.
 */
package co.tallato.MVP.Presenter.use_tickets;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.use_tickets.UseTicketsViewNew;
import co.tallato.MVP.View.use_tickets.organizers.PassOrganizerByGroupType;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.PhotoUploadData;
import co.tallato.sdk.RestClient;
import co.tallato.sdk.UploadUserPhotoResponse;
import co.tallato.sdk.UserPhoto;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UseTicketsPresenterNew extends MvpBasePresenter<UseTicketsViewNew> implements GetPassesRequest.GetPassesRequestListener {

    private static final String TAG = UseTicketsPresenterNew.class.getSimpleName();
    /**
     * Holds every Rx subscription started by handleCloudPasses and handleLocalPasses so
     * cancelRequests can drop them at once; clear() unsubscribes them but keeps the composite
     * usable for later loads, unlike unsubscribe().
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Inject
    SharedPreferences sharedPreferences;

    private GetPassesRequest passesRequest;
    /**
     * Created lazily by scheduleForExpiration and discarded by purgeTimers; both methods are
     * synchronized on the presenter, so the field isn't swapped while tasks are being scheduled.
     */
    private Timer timer;
    /**
     * An empty string means no event filter; setEventNameFilter maps null to empty so the filters
     * can call isEmpty() without a null check.
     */
    private String eventNameFilter = "";
    private boolean shouldGroupPass = true;
    /**
     * UUIDs of the most recent non-empty local pass list. It is written in the local-passes
     * callback and read by CLOUD_PASS_FILTER on a computation thread, hence the synchronized
     * blocks on this list.
     */
    private final List<String> uuidList = new ArrayList<>();

    /**
     * Drops null passes, and drops passes locked to this installation when no local UUIDs are
     * known yet or the pass's UUID is already in the local list. Survivors must match
     * eventNameFilter ignoring case, or pass when no filter is set. Example: filter "Concert"
     * keeps a pass whose event name is "concert".
     */
    private final Func1<Pass, Boolean> CLOUD_PASS_FILTER = new Func1<Pass, Boolean>() {
        private static final String CORRECT_ARROWS = "\u2194";
        private static final String QUESTION_MARKS = "\uFFFD\uFFFD\uFFFD";

        @Override
        public Boolean call(Pass pass) {
            if (pass == null) {
                return false;
            }

            // Check if pass should not be shown as it is active on this device by removing the duplicates.
            if (TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(pass.getLockedToDeviceAppInstallationId())) {
                synchronized (uuidList) {
                    if (uuidList.isEmpty() || uuidList.contains(pass.getUuid()))
                        return false;
                }
            }

            // Check for filter
            if (eventNameFilter.isEmpty() || getEventPassName(pass).equalsIgnoreCase(eventNameFilter)) {
                return true;
            }
            return false;
        }

        @NonNull
        private String getEventPassName(@NonNull Pass pass) {
            String eventPassName = Utils.getPassEventName(pass);
            if (eventPassName != null) {
                if (eventPassName.contains(QUESTION_MARKS)) {
                    return eventPassName.replace(QUESTION_MARKS, CORRECT_ARROWS);
                }

                return eventPassName;
            }
            return "";
        }
    };
    /**
     * Keeps a local pass when no filter is set, or when the filter equals the name of the pass's
     * highest-weighted event exactly; unlike the cloud filter, this comparison is case-sensitive.
     */
    private final Func1<Pass, Boolean> LOCAL_PASS_FILTER = new Func1<Pass, Boolean>() {
        @Override
        public Boolean call(Pass pass) {
            if (pass != null && eventNameFilter.isEmpty()
                    || eventNameFilter.equals(pass.getHighestWeightedEvent().getEvent().getName())) {
                return true;
            }
            return false;
        }
    };

    /**
     * Receives the non-special errors that onGetPassesRequestError forwards.
     */
    GetPassesRequest.GetPassesRequestListener callback = new GetPassesRequest.GetPassesRequestListener() {
        @Override
        public void onGetPassesRequestSuccess(Passes passes) {
        }

        @Override
        public void onGetPassesRequestLocalPasses(ArrayList<Pass> passes) {

        }

        @Override
        public void onGetPassesRequestError(@Nullable BMErrors errors) {

        }
    };

    /**
     * Requests member injection through App.inject, so sharedPreferences is set before
     * setDifferentRoutesAndEvent passes it to App.setEventname.
     */
    public UseTicketsPresenterNew() {
        App.inject(this);
    }

    public void setShouldGroupPasses(boolean shouldGroupPasses) {
        this.shouldGroupPass = shouldGroupPasses;
    }

    public void setEventNameFilter(@Nullable String eventNameFilter) {
        if (eventNameFilter == null) {
            this.eventNameFilter = "";
        } else {
            this.eventNameFilter = eventNameFilter;
        }
    }

    /**
     * Starts a fresh load: resets the view and shows loading, then cancels the previous request
     * and subscriptions and purges expiry timers so results or alarms from the last load can't
     * reach the view, and finally executes a new GetPassesRequest with this presenter as listener.
     * A null activity skips all of it, including the view reset.
     */
    public void loadPasses(@Nullable Activity activity) {
        if (activity == null) {
            Log.e(TAG, "Load passes called will null activity. API call skipped");
            return;
        }
        if (isViewAttached()) {
            getView().reset();
            getView().showLoading();
        }

        cancelRequests();
        purgeTimers();

        passesRequest = new GetPassesRequest(activity, this, null);
        passesRequest.execute();
    }

    @Override
    public void onGetPassesRequestSuccess(Passes passes) {
        Log.d(TAG, "onGetPassesRequestSuccess: passes:" + passes.getPasses());

        ArrayList<Pass> tmpList = new ArrayList<>();
        tmpList.addAll(passes.getLockedPasses());
        tmpList.addAll(passes.getPasses());

        setDifferentRoutesAndEvent(tmpList);

        handleCloudPasses(passes);

        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> passes) {
        Log.d(TAG, "onGetPassesRequestLocalPasses: passes:" + passes);
        setDifferentRoutesAndEvent(passes);
        handleLocalPasses(passes);

        if (passes != null && passes.size() > 0) {
            synchronized (uuidList) {
                uuidList.clear();
                for (Pass pass : passes) {
                    uuidList.add(pass.getUuid());
                }
            }
        }
    }

    @Override
    public void onGetPassesRequestError(@Nullable BMErrors errors) {

        if (errors != null) {
            if (errors.getErrors().isEmpty()) {
                return;
            }

            if (isViewAttached()) {
                if (TallatoSDK.SDKUtility.checkIfTheErrorIsSpecialErrorOrNot(errors)) {
                    TallatoSDK.SDKUtility.handleSpecialErrors(getView().getActivityContext(), errors);
                } else {
                    callback.onGetPassesRequestError(errors);
                }

                getView().hideLoading();
            }
            Log.e(TAG, "onGetPassesRequestError: error = [" + errors.getErrors().get(0).getCode() + " --> " + errors.getErrors().get(0).getMessage() + "]");
        }
    }

    /**
     * Cancels the in-flight request and unsubscribes all pending Rx pipelines; nulling
     * passesRequest makes repeated calls do nothing more than the clear.
     */
    public void cancelRequests() {
        Log.d(TAG, "cancelRequests");
        if (passesRequest != null) {
            passesRequest.cancel();
            passesRequest = null;
        }

        subscriptions.clear();
    }

    /**
     * Deduplicates and filters unlocked cloud passes off the main thread. When grouping,
     * organizePasses merges in the locked passes filtered by event name and the rows go to the
     * view; otherwise only the filtered unlocked passes are shown. Expiry is scheduled for the
     * filtered unlocked passes in both branches, but in the ungrouped branch only while a view is
     * attached.
     */
    private void handleCloudPasses(Passes passes) {
        final ArrayList<Pass> unFilteredLockedPass = passes.getLockedPasses();
        Observable<List<Pass>> observable = Observable.from(passes.getPasses())
                .distinct()
                .subscribeOn(Schedulers.computation())
                .filter(CLOUD_PASS_FILTER)
                .toList();


        Subscription subscription;
        if (shouldGroupPass) {

            subscription = observable
                    .flatMap(new Func1<List<Pass>, Observable<ArrayList<WrappedPass>>>() {
                        @Override
                        public Observable<ArrayList<WrappedPass>> call(List<Pass> passes) {
                            // The cast relies on toList() emitting an ArrayList.
                            scheduleForExpiration((ArrayList<Pass>) passes);
                            // flatMap emits each organized row separately, and the following
                            // toList() gathers them back into one list for the view.
                            return Observable.from(organizePasses((ArrayList<Pass>) passes, getFilteredLockedPass(unFilteredLockedPass)));
                        }
                    })
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<ArrayList<WrappedPass>>>() {
                        @Override
                        public void call(List<ArrayList<WrappedPass>> passes) {
                            if (isViewAttached()) {
                                getView().setGroupedCloudPasses(passes);
                            }
                        }
                    });
        } else {

            subscription = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<Pass>>() {
                        @Override
                        public void call(List<Pass> passes) {
                            if (isViewAttached()) {
                                getView().setUnGroupedCloudPasses(passes);
                                scheduleForExpiration((ArrayList<Pass>) passes);
                            }
                        }
                    });
        }

        subscriptions.add(subscription);
    }

    /**
     * Same pipeline as for cloud passes but with LOCAL_PASS_FILTER; grouping passes null as the
     * locked passes, and expiry is scheduled only if a view is attached when the list arrives.
     */
    private void handleLocalPasses(ArrayList<Pass> passes) {

        Observable<List<Pass>> observable = Observable.from(passes)
                .distinct()
                .subscribeOn(Schedulers.computation())
                .filter(LOCAL_PASS_FILTER)
                .toList()
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = observable.subscribe(new Action1<List<Pass>>() {
            @Override
            public void call(List<Pass> finalPassesList) {
                if (isViewAttached()) {
                    if (shouldGroupPass) {
                        getView().setGroupedLocalPasses(organizePasses((ArrayList<Pass>) finalPassesList, null));
                    } else {
                        getView().setUnGroupedLocalPasses(finalPassesList);
                    }
                    scheduleForExpiration((ArrayList<Pass>) finalPassesList);
                }
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Does nothing when the user isn't logged in; otherwise hands the passes to the view for
     * navigation.
     */
    public void activatePasses(@NonNull ArrayList<Pass> passes) {
        if (!TallatoSDK.isLoggedIn()) {
            return;
        }

        if (isViewAttached()) {
            getView().gotoV3Screen(passes);
        }

    }

    public void registerAnalytics() {
        //Notify answers that user entered Use Tickets screen
        Answers.getInstance().logContentView(new ContentViewEvent().putContentName("Use Tickets Screen Entered")
                .putContentType("Use Tickets Screen")
                .putContentId("USE_TICKETS"));

    }

    @NonNull
    private ArrayList<Pass> getFilteredLockedPass(@NonNull ArrayList<Pass> unFilteredLockedPass) {
        if (eventNameFilter.isEmpty()) {
            return unFilteredLockedPass;
        }

        ArrayList<Pass> filteredList = new ArrayList<>();
        for (Pass pass : unFilteredLockedPass) {
            if (eventNameFilter.equals(pass.getPassEvents().get(0).getEvent().getName())) {
                filteredList.add(pass);
            }
        }
        return filteredList;
    }

    /**
     * Builds a fresh organizer per call and returns its rows; lockedPasses may be null, as for
     * local passes.
     */
    private ArrayList<ArrayList<WrappedPass>> organizePasses(ArrayList<Pass> passes, @Nullable ArrayList<Pass> lockedPasses) {
        PassOrganizerByGroupType passOrganizerByGroupType = new PassOrganizerByGroupType();
        passOrganizerByGroupType.add(new Passes(passes, lockedPasses));
        return passOrganizerByGroupType.getRowedObjects();
    }


    /**
     * Cancelling stops all scheduled expiry tasks; nulling the field makes the next
     * scheduleForExpiration create a new Timer, since a cancelled Timer rejects new tasks.
     */
    public synchronized void purgeTimers() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            Log.d(TAG, "purgeTimers: Cleared scheduled tasks");
        }
    }

    /**
     * Adds one task per pass that has an earliest use end, passing that date's getTime() value to
     * schedule; the task calls onPassExpired only if a view is still attached. Passes without an
     * end date get no task.
     */
    private synchronized void scheduleForExpiration(@NonNull final ArrayList<Pass> passes) {
        if (timer == null) {
            timer = new Timer();
        }
        for (int i = 0; i < passes.size(); i++) {
            if (passes.get(i).getEarliestPassUseEnd() != null) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (isViewAttached()) {
                            getView().onPassExpired();
                        }
                    }
                }, passes.get(i).getEarliestPassUseEnd().getTime());
                Log.i(TAG, "scheduleForExpiration: Scheduled " + passes.get(i).getLabelName() + " for expiration at" + passes.get(i).getEarliestPassUseEnd().getTime());
            }
        }
    }

    /**
     * Fetches the user's photo asynchronously with the stored auth token. A successful response
     * with data and a photo is stored through the SDK on a new background thread; HTTP errors and
     * failures are only logged.
     */
    public void getUserPhoto() {
        RestClient.get().getUserPhotos(TallatoSDK.SDKUtility.getAuthToken()).enqueue(new Callback<UploadUserPhotoResponse>() {
            @Override
            public void onResponse(final Response<UploadUserPhotoResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    final PhotoUploadData data = response.body().getData();
                    if (data != null) {
                        final UserPhoto userPhoto = data.getUserPhoto();

                        if (userPhoto != null) {
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    TallatoSDK.SDKUtility.setUserPhoto(userPhoto);
                                }
                            });
                            t.start();
                        }
                    }
                } else {
                    Log.e(TAG, "onResponse() called with: response code = [" + response.code() + "], message = [" + response.message() + "]");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, t.getMessage(), t);
            }
        });
    }

    /**
     * Counts distinct event names, with a null name counting as one entry, and stores the count on
     * App. When exactly one name exists it is saved from the first pass; one distinct name means
     * the list is non-empty. Example: names A, A, B give a count of 2 and nothing is saved.
     */
    private void setDifferentRoutesAndEvent(ArrayList<Pass> passes) {
        ArrayList<String> eventNames = new ArrayList<>();
        for (Pass pass : passes) {
            String passEvent = Utils.getPassEventName(pass);
            if(!eventNames.contains(passEvent)){
                eventNames.add(passEvent);
            }
        }

        // Save the number of different routes in a global variable
        App.setNumberOfDifferentRoutes(eventNames.size());

        // Save the event name if there's only one
        if(eventNames.size() == 1){
            App.setEventname(sharedPreferences, Utils.getPassEventName(passes.get(0)));
        }
    }

}
