/*
 * Runs the use-tickets screen. loadPasses stores the event-name filter and starts a
 * GetPassesRequest, whose listener callbacks bring cloud passes and a local pass list back here.
 * Each batch is filtered, collected into a reused field list, and handed to the view either flat
 * or organized into rows of WrappedPass, depending on groupPasses. After each batch, initTimer
 * schedules refresh tasks on one shared Timer at each pass's earliest use end. loadPasses and
 * cancel stop both the request and the timer. The presenter also fetches the user photo, shows a
 * PIN gate dialog and logs a screen-view analytics event.
 */
package co.tallato.MVP.Presenter.use_tickets;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.widget.Toast;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.use_tickets.UseTicketsView;
import co.tallato.MVP.View.use_tickets.organizers.PassOrganizerByGroupType;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.PhotoUploadData;
import co.tallato.sdk.RestClient;
import co.tallato.sdk.UploadUserPhotoResponse;
import co.tallato.sdk.UserPhoto;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UseTicketsPresenterImpl extends MvpBasePresenter<UseTicketsView> implements UseTicketsPresenter,
        GetPassesRequest.GetPassesRequestListener {

    /**
     * Taken from App.getActivity() once, at construction; if it is null, loadPasses does nothing
     * at all.
     */
    private final Activity activity;
    private final String TAG;
    /**
     * The latest request; it is cancelled before a replacement is created, and also by cancel().
     */
    private GetPassesRequest getPassesRequest;
    /**
     * Created lazily by initTimer and set back to null by cancelRefreshTimer. A cancelled
     * java.util.Timer throws on schedule, so a fresh one is needed after every cancel.
     */
    private Timer passRefreshTimer;
    /**
     * Read inside the response callbacks, so groupPasses must be called before the request's
     * results arrive to take effect.
     */
    private boolean shouldGroupPasses;
    /**
     * Null until App.inject runs at the end of the constructor; filled through
     * UseTicketsPresenterImpl_MembersInjector.
     */
    @Inject SharedPreferences sharedPreferences;
    /**
     * Null or empty means no event filter; otherwise every pass's first event name must match it
     * exactly.
     */
    private String eventNameToUse;
    /**
     * Reused across responses: cleared before each cloud batch, appended by onNext, then given to
     * the view as this same list.
     */
    private final ArrayList<Pass> cloudPassesToUse;
    private final ArrayList<Pass> localPassesList;
    /**
     * Both PIN counters persist across re-shown dialogs and are reset together on a correct PIN or
     * after the third wrong entry.
     */
    private int pinDialogCount = 0;
    private int triesLeft = 3;

    public UseTicketsPresenterImpl() {
        this.TAG = this.getClass().getSimpleName();
        this.activity = App.getActivity();
        this.cloudPassesToUse = new ArrayList<>();
        this.localPassesList = new ArrayList<>();
        App.inject(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadPasses(String eventNameToUse) {
        this.eventNameToUse = eventNameToUse;
        Log.d(TAG, "UseTicketsPresenterImpl.loadPasses eventNameToUse: " + eventNameToUse);
        // Without an activity, the view is not cleared, no request is made and any previous
        // request and timer keep running.
        if (activity != null) {
            if (isViewAttached()) {
                getView().clearAdapter();
                getView().showLoading();
            }
            // Stopping the old request and its scheduled refreshes first means only the new
            // request's batch sets up timers.
            if (getPassesRequest != null) {
                getPassesRequest.cancel();
            }
            cancelRefreshTimer();
            getPassesRequest = new GetPassesRequest(activity, this,
                    null);
            getPassesRequest.execute();
        }
    }


    @Override
    public void onGetPassesRequestSuccess(final Passes passes) {
        Log.d(TAG, "onGetPassesRequestSuccess: cloud passes : " + passes.getPasses());
        if (shouldGroupPasses) {
            handleGroupedPassesResponse(passes);
        } else {
            handleUnGroupedPassesResponse(passes);
        }
    }

    /**
     * Builds the flat cloud list. Locked and unlocked passes are merged to count distinct event
     * names via Utils.getPassEventName. For example, passes for events A, A and B give 2 routes
     * and store no name, while A, A gives 1 route and stores A. The merged list is then filtered
     * into cloudPassesToUse.
     */
    private void handleUnGroupedPassesResponse(final Passes passes) {
        Log.d(TAG, "handleUnGroupedPassesResponse: ");
        ArrayList<Pass> allCloudPasses = new ArrayList<>();
        allCloudPasses.addAll(passes.getLockedPasses());
        allCloudPasses.addAll(passes.getPasses());
        ArrayList<String> names = new ArrayList<>();
        for (Pass allCloudPass : allCloudPasses) {
            String name = Utils.getPassEventName(allCloudPass);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        App.setNumberOfDifferentRoutes(names.size());
        // A size of 1 implies at least one pass, so get(0) cannot go out of range here.
        if (names.size() == 1) {
            App.setEventname(sharedPreferences,Utils.getPassEventName(allCloudPasses.get(0)));
        }
        // onNext appends, so the previous batch must be removed first or passes would pile up
        // across reloads.
        clearCloudPassesList();
        // distinctUntilChanged drops a pass only when it equals the one just before it; equal
        // passes further apart both get through.
        Observable.from(allCloudPasses)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<Pass, Boolean>() {
                    @Override
                    public Boolean call(Pass pass) {
                        // Keeps passes whose locked installation id differs from this app's,
                        // including a null id, since equals(null) is false.
                        return !TallatoSDK.getAppInstallationId().equals(pass.getLockedToDeviceAppInstallationId());
                    }
                })
                .filter(new Func1<Pass, Boolean>() {
                    @Override
                    public Boolean call(Pass pass) {
                        // The first pass event's name is used, falling back to the short name when
                        // it is null or empty. With a filter set, every pass needs at least one
                        // pass event, or get(0) throws inside the stream.
                        if (eventNameToUse != null && !eventNameToUse.isEmpty()) {
                            String shortName = pass.getPassEvents().get(0).getEvent().getShortName();
                            String fullName = pass.getPassEvents().get(0).getEvent().getName();
                            if (fullName == null || fullName.isEmpty())
                                fullName = shortName;

                            // Replacing the QUESTION_MARKS run with CORRECT_ARROWS lets "X" +
                            // QUESTION_MARKS + "Y" match a filter written as "X" + CORRECT_ARROWS
                            // + "Y". The match after that is exact and case-sensitive.
                            if (fullName.contains(QUESTION_MARKS)) {
                                fullName = fullName.replace(QUESTION_MARKS, CORRECT_ARROWS);
                            }

                            if (fullName.equals(eventNameToUse)) {
                                return true;
                            }
                        } else
                            return true;
                        return false;
                    }
                })
                .subscribe(new Observer<Pass>() {
                    @Override
                    public void onCompleted() {
                        // Reached once after the last pass. If the view has detached by then,
                        // nothing is shown and no refresh timers are scheduled.
                        if (isViewAttached()) {
                            getView().setAllUnWrappedCloudPasses(cloudPassesToUse);
                            initTimer(cloudPassesToUse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Pass pass) {
                        Log.d(TAG, "handleUnGroupedPassesResponse.onNext() called with Pass label name = ["
                                + pass.getLabelName() + "] Pass device model = [" + pass.getLockedToDeviceNickname() + "]");
                        cloudPassesToUse.add(pass);
                    }
                });
    }

    /**
     * The replacement text used when event names are compared.
     */
    private static final String  CORRECT_ARROWS = "\u2194";
    /**
     * The sequence searched for in event full names before comparison.
     */
    private static final String QUESTION_MARKS = "\uFFFD\uFFFD\uFFFD";

    /**
     * Asynchronous Retrofit call authorized with the SDK auth token. On a successful response that
     * carries both data and a photo, the photo is stored on a new background thread. Error codes
     * and failures are only logged, and the view is never told.
     */
    @Override
    public void getUserPhotoCall(){
        RestClient.get().getUserPhotos(TallatoSDK.SDKUtility.getAuthToken()).enqueue(new Callback<UploadUserPhotoResponse>() {
            @Override public void onResponse(Response<UploadUserPhotoResponse> response, Retrofit retrofit) {

                if (response.isSuccess()) {
                    // On a success status the body is read without a null check.
                    final PhotoUploadData photoUploadData = response.body().getData();
                    if (photoUploadData != null) {
                        final UserPhoto userPhoto = photoUploadData.getUserPhoto();
                        if (userPhoto != null) {
                            new Thread(new Runnable() {
                                @Override public void run() {
                                    TallatoSDK.SDKUtility.setUserPhoto(userPhoto);
                                }
                            }).start();
                        }
                    }
                } else {
                    Log.e(TAG, "onResponse() called with: response code = [" +
                            response.code() + "], message = [" + response.message() + "]");
                }
            }

            @Override public void onFailure(Throwable t) {
                Log.e(TAG, t.getMessage(), t);
            }
        });
    }

    /**
     * Grouped variant. It counts event names over locked and unlocked passes as the flat path
     * does, but only the unlocked passes go through the stream. The locked passes join only at
     * completion, filtered by exact full name with no short-name fallback or QUESTION_MARKS
     * replacement. Both sets are then organized into rows.
     */
    private void handleGroupedPassesResponse(final Passes passes) {
        ArrayList<Pass> allCloudPasses = new ArrayList<>();
        allCloudPasses.addAll(passes.getLockedPasses());
        allCloudPasses.addAll(passes.getPasses());
        ArrayList<String> names = new ArrayList<>();
        for (Pass allCloudPass : allCloudPasses) {
            String name = Utils.getPassEventName(allCloudPass);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        App.setNumberOfDifferentRoutes(names.size());
        if (names.size() == 1) {
            App.setEventname(sharedPreferences ,Utils.getPassEventName(allCloudPasses.get(0)));
        }
        clearCloudPassesList();
        Observable.from(passes.getPasses())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<Pass, Boolean>() {
                    @Override
                    public Boolean call(Pass pass) {
                        return !TallatoSDK.getAppInstallationId().equals(pass.getLockedToDeviceAppInstallationId());
                    }
                })
                .filter(new Func1<Pass, Boolean>() {
                    @Override
                    public Boolean call(Pass pass) {
                        if (eventNameToUse != null && !eventNameToUse.isEmpty()) {
                            String shortName = pass.getPassEvents().get(0).getEvent().getShortName();
                            String fullName = pass.getPassEvents().get(0).getEvent().getName();
                            if (fullName == null || fullName.isEmpty())
                                fullName = shortName;
                            if (fullName.contains(QUESTION_MARKS)) {
                                fullName = fullName.replace(QUESTION_MARKS, CORRECT_ARROWS);
                            }
                            if (fullName.equals(eventNameToUse)) {
                                return true;
                            }
                        } else
                            return true;
                        return false;
                    }
                })
                .subscribe(new Observer<Pass>() {
                    @Override
                    public void onCompleted() {
                        ArrayList<Pass> lockedPassesCloud = new ArrayList<>();
                        if (isViewAttached()) {
                            // Locked passes are kept when the filter equals their first event's
                            // name; with no filter, all of them are passed through unchanged.
                            if (eventNameToUse != null && !eventNameToUse.isEmpty()) {
                                for (Pass lockedPass : passes.getLockedPasses()) {
                                    if (eventNameToUse.equals(lockedPass.getPassEvents().get(0).getEvent().getName())) {
                                        lockedPassesCloud.add(lockedPass);
                                    }
                                }
                                getView().setAllWrappedCloudPasses(organizePasses(cloudPassesToUse, lockedPassesCloud));
                            } else {
                                getView().setAllWrappedCloudPasses(organizePasses(cloudPassesToUse, passes.getLockedPasses()));
                            }
                            // Only the unlocked cloud passes get refresh tasks; locked passes' end
                            // times are not scheduled.
                            initTimer(cloudPassesToUse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Pass pass) {
                        Log.d(TAG, "handleGroupedPassesResponse.onNext() called with Pass label name = [" + pass.getLabelName() + "] Pass device model = [" + pass.getLockedToDeviceNickname() + "]");
                        cloudPassesToUse.add(pass);
                    }
                });
    }

    @Override
    public void onGetPassesRequestLocalPasses(ArrayList<Pass> localPassesList) {
        Log.d(TAG, "onGetPassesRequestLocalPasses: " + localPassesList);
        // localPassesList is cleared here rather than in displayLocalPasses, so a null argument
        // empties the list without telling the view.
        clearLocalPassesList();
        displayLocalPasses(localPassesList);
    }

    /**
     * Null input logs and returns without touching the view. Otherwise distinct() drops every
     * repeat by equals and hashCode, not just neighbours. The event filter compares the first
     * event's full name exactly, without the fallback and replacement used for cloud passes.
     */
    private void displayLocalPasses(ArrayList<Pass> localPasses) {
        if (localPasses != null) {
            Observable.from(localPasses)
                    .distinct()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .filter(new Func1<Pass, Boolean>() {
                        @Override
                        public Boolean call(Pass passUrl) {
                            return eventNameToUse == null || eventNameToUse.isEmpty()
                                    || eventNameToUse.equals(passUrl.getPassEvents().get(0).getEvent().getName());
                        }
                    }).subscribe(new Observer<Pass>() {
                @Override
                public void onCompleted() {
                    if (isViewAttached()) {
                        // Local passes are organized with a null locked list, so grouped rows hold
                        // only local passes.
                        if (shouldGroupPasses) {
                            getView().setAllWrappedLocalPasses(organizePasses(localPassesList, null));
                        } else {
                            Log.e(TAG, "onCompleted: local passes : " + String.valueOf(localPassesList));
                            getView().setAllUnwrappedLocalPasses(localPassesList);
                        }
                        // Uses the same Timer as the cloud batch, so refresh tasks from both
                        // batches pile up until cancelRefreshTimer.
                        initTimer(localPassesList);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Pass pass) {
                    localPassesList.add(pass);
                }
            });
        } else {
            Log.d(TAG, "onGetPassesRequestLocalPasses -----> have no local passes on this device.");
        }
    }

    @Override
    public void onGetPassesRequestError(BMErrors error) {
        Log.e(TAG, "onGetPassesRequestError() called with: error = [" + error.getErrors().get(0).getCode() + " --> " + error.getErrors().get(0).getMessage() + "]");
        if (isViewAttached()) {
            getView().hideLoading();
            // offline error code
            if(error.getErrors().get(0).getCode() == 5033333){
                getView().showTopOfflineView();
           }
        }
    }

    /**
     * Wraps the passes in a Passes object and lets PassOrganizerByGroupType arrange them into rows
     * of WrappedPass. lockedPassesCloud is null on the local path.
     */
    private ArrayList<ArrayList<WrappedPass>> organizePasses(ArrayList<Pass> cloudPassesList, @Nullable ArrayList<Pass> lockedPassesCloud) {
        PassOrganizerByGroupType PassOrganizerByGroupType = new PassOrganizerByGroupType();
        Passes passes;
        if (lockedPassesCloud != null) {
            passes = new Passes(cloudPassesList, lockedPassesCloud);
        } else {
            passes = new Passes(cloudPassesList, null);
        }
        PassOrganizerByGroupType.add(passes);
        return PassOrganizerByGroupType.getRowedObjects();
    }

    @Override
    public void activatePasses(ArrayList<Pass> cloudPassesList) {
        // When not logged in, nothing is logged or built.
        if (!TallatoSDK.isLoggedIn()) {
            return;
        }
        // A null list is only logged and is still passed on to buildV3Screen.
        if (cloudPassesList == null) {
            Log.d(TAG, "passes is null");
        }
        if (isViewAttached()) {
            getView().buildV3Screen(cloudPassesList);
        }
    }

    @Override
    public void groupPasses(boolean shouldGroupThem) {
        shouldGroupPasses = shouldGroupThem;
    }

    @Override
    public void showPinDialog(final Context context) {
        // Non-cancelable dialog that accepts exactly four characters (inputRange 4, 4, shown in
        // red when out of range), numeric input and no empty entry. It can only close through a
        // correct PIN, a logout or a re-shown dialog.
        new MaterialDialog.Builder(context)
                .title(R.string.enter_pin)
                .content(R.string.pin_to_continue)
                .positiveText(R.string.dialog_continue)
                .inputRange(4, 4, Color.RED)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .cancelable(false)
                .input("Confirm PIN",
                        null,
                        false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Comparing as an int ignores leading zeros: "0123" parses to 123
                                // and matches a stored PIN of 123.
                                int inputCode = Integer.parseInt(input.toString());
                                if (AppConstants.getPinCode() == inputCode) {
                                    dialog.dismiss();
                                    pinDialogCount = 0;
                                    triesLeft = 3;
                                } else {
                                    // Both counters are presenter fields, so wrong entries add up
                                    // across re-shown dialogs until a correct PIN or a logout.
                                    pinDialogCount++;
                                    // Example: first wrong entry gives pinDialogCount 1 and
                                    // triesLeft 2, so the toast says 2 more tries; the third gives
                                    // pinDialogCount 3 and logs out.
                                    triesLeft--;
                                    if (pinDialogCount == 3) {
                                        //force log out
                                        TallatoSDK.logout(context);
                                        Toast.makeText(context, "Entered incorrect PIN " + 3 + " times. You have been logged out.", Toast.LENGTH_SHORT).show();
                                        // After a forced logout the stored PIN is set to 0 and
                                        // both counters start over.
                                        AppConstants.setPinCode(0);
                                        pinDialogCount = 0;
                                        triesLeft = 3;
                                    } else {
                                        Toast.makeText(context, "Incorrect PIN. You have " + triesLeft + " more tries left.", Toast.LENGTH_SHORT).show();
                                        // Opens a new dialog for the next attempt, keeping the
                                        // counters.
                                        showPinDialog(context);
                                    }
                                }
                            }
                        }
                )
                .show();
    }

    @Override
    public void cancel() {
        if (getPassesRequest != null) {
            getPassesRequest.cancel();
        }
        cancelRefreshTimer();
    }

    /**
     * Cancelling discards every scheduled refresh task; the null lets initTimer build a new Timer
     * later.
     */
    private void cancelRefreshTimer() {
        if (passRefreshTimer != null) {
            passRefreshTimer.cancel();
            passRefreshTimer = null;
        }
    }

    @Override
    public void registerAnalytics() {
        // Logs a content-view event with fixed name, type and id each time it is called.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Use Tickets Screen Entered")
                .putContentType("Use Tickets Screen")
                .putContentId("USE_TICKETS"));
    }

    private void clearLocalPassesList() {
        if (!localPassesList.isEmpty()) {
            localPassesList.clear();
        }
    }

    private void clearCloudPassesList() {
        if (!cloudPassesToUse.isEmpty()) {
            cloudPassesToUse.clear();
        }
    }


    /**
     * Runs on the Timer's own thread, not the main thread; the view is called only if it is still
     * attached.
     */
    private class refreshTask extends TimerTask {
        @Override
        public void run() {
            if (isViewAttached()) {
                getView().loadPassesOnExpiration();
            }
        }
    }

    /**
     * Schedules one refreshTask per pass that has an earliest use end; passes without one are
     * skipped. java.util.Timer runs a task whose date is already past right away, so an expired
     * pass triggers loadPassesOnExpiration at once. Example: two passes ending at 10:00 and 12:00
     * give two tasks, and each calls the view at its time.
     */
    private void initTimer(ArrayList<Pass> passArray) {
        if (passRefreshTimer == null) {
            passRefreshTimer = new Timer();
        }
        for (int i = 0; i < passArray.size(); i++) {
            if(passArray.get(i).getEarliestPassUseEnd()!= null) {
                Date date = passArray.get(i).getEarliestPassUseEnd().getTime();
                passRefreshTimer.schedule(new refreshTask(), date);
            }
        }
    }
}
