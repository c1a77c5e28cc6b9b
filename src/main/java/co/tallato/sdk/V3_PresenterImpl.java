/*
 * Drives the MVP view for showing and activating passes. It validates a Passes collection, then
 * activates it in one of two ways: online by posting a use request to the API, or offline by
 * marking passes used in the local cache and queuing those uses for upload. It then works out when
 * the activation display ends. Results and errors reach the view only through getView() guarded by
 * isViewAttached(), so a detached view misses them. One Timer field is shared by
 * setUpDisplayDurationTimer and cancleExpireTask, and its task calls the view's setExpiryTask when
 * the computed end time arrives.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V3_PresenterImpl extends MvpBasePresenter<V3_View> implements V3_Presenter {
    private static String TAG = "V3_PresenterImpl";
    /**
     * Shared by setUpDisplayDurationTimer and cancleExpireTask; each new schedule replaces the
     * Timer, so it holds at most one pending expireTask.
     */
    private Timer timer;
    /**
     * Set by checkNumberOfPasses to choose between the view's activation warning and immediate
     * activation.
     */
    boolean showActivationWarning = false;
    public static final String ACTION_V3_EXPIRED = "ACTION_V3_EXPIRED";


    /**
     * Last pass set parsed from an activation reply by updateDatabaseWithResponseFromJson.
     */
    private Passes updatedPasses;

    /**
     * Joins the encrypted payloads of all passes with '|', skipping null and empty ones; e.g.
     * payloads "A", null, "", "B" give "A|B". The first pass is read unconditionally, so the list
     * must not be empty.
     */
    public String prepareQrCodesForCombinedUsage(Passes passes) {
        Pass p = passes.getPasses().get(0);
        String encryptedPayload = "";

        // When the first pass carries an origin_zone or grouping_id attribute, nothing is joined
        // and the empty string is returned.
        boolean splitPayload = (p.getAttribute("origin_zone") != null ||
                p.getAttribute("grouping_id") != null);

        if (!splitPayload) {
            for (Pass pass : passes.getPasses()) {
                if (pass.getEncryptedPayload() != null) {
                    // The separator is added only once something has been appended, so the result
                    // never starts with '|'.
                    if (pass.getEncryptedPayload().length() > 0) encryptedPayload += (encryptedPayload.length() == 0 ? "" : "|") + pass.getEncryptedPayload();
                }
            }
        }

        return encryptedPayload;
    }


    /**
     * Every list on the path from the first pass down to its first V3 must be non-empty. A null V3
     * returns null either way; the view also hears UNEXPECTED_ERROR when attached.
     */
    public V3 getV3FromPasses(Passes passes, Context context) {

        // for now we display only the first pass's v3.
        V3 v3 = passes.getPasses().get(0).getPassEvents().get(0).getEvent().getV3().get(0);

        if (v3 == null && isViewAttached()) {
            getView().handleResponseCode(TallatoSDK.ResponseCode.UNEXPECTED_ERROR);
            return null;
        }

        return v3;
    }


    /**
     * Loads frame index 0 of the V3's animation as base64 from the pass cache and decodes it into
     * a Bitmap.
     */
    public Bitmap getBitmapFromV3(V3 v3, Context context) {

        if (v3 == null) {
            return null;
        }

        String base64Image = PassCacheDatabaseManager.getInstance(context).getBase64AnimationImage(v3, 0);

        // With no cached image the array stays empty, and BitmapFactory returns null for data it
        // cannot decode, so the result is null rather than an exception.
        byte[] data = new byte[0];
        if (base64Image != null) data = Base64.decode(base64Image, 0);

        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        return bitmap;

    }

    /**
     * Records the current time as the last access time; checkForFraud later compares this stored
     * value with the clock.
     */
    @Override
    public void insertOrUpdateLastAccessTime(Context context) {
        UserAccountDatabaseManager
                .getInstance(context)
                .insertOrUpdateLastAccessTime(new GregorianCalendar());
    }

    /**
     * Online, this posts one use request and leaves the reply to the listener. Offline, it
     * validates the cached copies, activates each pass locally, queues its use for later upload
     * and starts the display timer. The activation time is a calendar taken at entry.
     */
    public void activatePasses(final Activity activity,
                               final Calendar now,
                               final Passes passes,
                               String loadingMessage,
                               JsonRestRequestListener listener) {

        Calendar activationCal = new GregorianCalendar();
        // Location is skipped for one configured organization name; without a fix, lat and lon
        // stay 0, and those zeros are what get sent or queued.
        Location loc = (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) ? GPSTracker.getLocation(activity) : null;

        double lat = 0;
        double lon = 0;

        if (loc != null) {
            lat = loc.getLatitude();
            lon = loc.getLongitude();
        }

        double latitude = lat;
        double longitude = lon;

        try {
            if (ApiUtility.internetIsAvailable(activity)) {


                Log.d(TAG, "sync call to API line 127 presenterimpl");
                // Request body: the auth token, plus lat and lon as strings unless the same
                // organization check excluded location.
                JSONObject params = new JSONObject();
                params.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
                if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
                    params.put("lat", Double.toString(lat));
                    params.put("lon", Double.toString(lon));
                }

                String url;
                // A single pass posts to /passes/{uuid}/uses; several passes post to
                // /passes/multi/uses with their UUIDs in pass_uuids.
                if (passes.getPasses().size() == 1) {
                    Log.d(TAG, "passes size ==1");
                    String pass_uuid = passes.getPasses().get(0).getUuid();
                    url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes/" + pass_uuid + "/uses";
                } else {
                    Log.d(TAG, "passes size > 1");
                    url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes/multi/uses";
                    JSONArray uuid_array = new JSONArray();

                    for (Pass p : passes.getPasses()) {
                        uuid_array.put(p.getUuid());
                    }
                    params.put("pass_uuids", uuid_array);
                }
                Log.d(TAG, "sending json request");
                // Only the post is issued here; handling the server's reply is left to the
                // listener.
                JsonRestRequest restRequest = new JsonRestRequest(activity, null, listener, TallatoSDK.SDKUtility.getAlertOnErrors());
                restRequest.post(url, params);
            } else {
                Log.d(TAG, "Offline Pass Usage here");
                // Offline path: the passes are replaced by their cached copies, and any null entry
                // stops activation with UNEXPECTED_ERROR.
                Passes cachedPasses = PassCacheDatabaseManager.getInstance(activity).updatePassesFromCache(passes);
                for (Pass p : cachedPasses.getPasses()) {
                    if (p == null) {
                        if (isViewAttached())
                            getView().handleResponseCode(TallatoSDK.ResponseCode.UNEXPECTED_ERROR);
                        return;
                    }
                }

                if (isViewAttached())
                    getView().updatePasses(cachedPasses);

                // Checks run in a fixed order: enablers, activation restrictions, photo, then
                // weighted event. Only the first failure is reported before returning;
                // checkIfPassCanBeDisplayed follows the same order but reports a missing event as
                // PASS_EVENTS_DO_NOT_MATCH.
                if (!cachedPasses.hasRequiredEnablers()) {
                    Log.d(TAG, "passes.hasRequiredEnablers() returned false, not allowing passes to be used");
                    if (isViewAttached()) {
                        getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING);
                    }
                    return;
                }

                if (!cachedPasses.passedActivationRestrictions(activationCal)) {
                    Log.d(TAG, "passes.passedActivationRestrictions() returned false, not allowing passes to be used");
                    if (isViewAttached())
                        getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION);
                    return;
                }

                if (!cachedPasses.hasPhotoRequirements()) {
                    if (isViewAttached())
                        getView().handleResponseCode(TallatoSDK.ResponseCode.PHOTO_STATUS_ERROR);
                    return;
                }

                if (cachedPasses.getWeightedPassEvent() == null) {
                    if (isViewAttached())
                        getView().handleResponseCode(TallatoSDK.ResponseCode.NO_EVENT_SPECIFIED);
                    return;
                }

                // Only passes usable offline at the activation time are activated locally.
                if (cachedPasses.isUsableOffline(activationCal)) {
                    Log.d(TAG, "passes.isUsableOffline(...)");
                    try {
                        Event event = cachedPasses.getWeightedPassEvent().getEvent();
                        // One timestamp string and one event UUID are shared by every queued use,
                        // so all passes in the batch record the same time and event.
                        String gmtDateTime = ApiUtility.getSFromCalendar(activationCal);
                        String event_uuid = event.getUuid();
                        for (Pass p : cachedPasses.getPasses()) {
                            String pass_uuid = p.getUuid();
                            // Each pass is activated and saved before its use is queued, so the
                            // cache shows the activation even while the upload is still pending.
                            p.activate(activationCal, event);
                            PassCacheDatabaseManager.getInstance(activity).save(p);

                            LocalPassUseDatabaseManager.getInstance(activity).insertRowIntoQueuedPassUsesTable(
                                    pass_uuid, event_uuid, TallatoSDK.SDKUtility.getAuthToken(), gmtDateTime, Double.toString(latitude), Double.toString(longitude));
                        }

                        // The whole collection is saved after every individual pass has been.
                        PassCacheDatabaseManager.getInstance(activity).save(cachedPasses);

                        // If the connection has come back by now, the queued uses are sent as a
                        // batch right away; otherwise they stay in the queue table.
                        if (ApiUtility.internetIsAvailable(activity)) {
                            Log.d(TAG, "sendBatchPassUsesrequest()");
                            SendBatchPassUsesRequest request = new SendBatchPassUsesRequest(activity);
                            request.execute();
                        }

                        // Reloads from the cache so the view and the timer see the activated state
                        // just saved.
                        Passes passes2 = PassCacheDatabaseManager.getInstance(activity).updatePassesFromCache(cachedPasses);

                        if (isViewAttached())
                            getView().updatePasses(passes2);

                        // The timer fires the view's expiry at the display end; the splash hides
                        // 1500 ms after this via prepareToHideSplash.
                        setUpDisplayDurationTimer(passes2, activationCal);
                        prepareToHideSplash();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (isViewAttached())
                            getView().handleResponseCode(TallatoSDK.ResponseCode.NO_EVENT_SPECIFIED);
                    }

                } else {
                    // When the passes cannot be used offline, a still-missing connection gives
                    // NETWORK_NOT_AVAILABLE and otherwise PASS_EXPIRED.
                    if (isViewAttached()) {
                        if (!ApiUtility.internetIsAvailable(activity)) {
                            Log.e(TAG, "No active internet connection");
                            getView().handleResponseCode(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE);

                        } else {
                            Log.e(TAG, "pass request containg");
                            getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_EXPIRED);

                        }
                    }
                }


            }
        } catch (JSONException e) {
            // A JSONException from this method's body is reported as UNEXPECTED_ERROR.
            e.printStackTrace();
            if (isViewAttached())
                getView().handleResponseCode(TallatoSDK.ResponseCode.UNEXPECTED_ERROR);
        }
    }


    /**
     * Parses the reply through the pass cache manager, keeps the result in updatedPasses, shows it
     * in the view and saves it. A JSON or IO failure shows the user an activation error dialog
     * instead.
     */
    public void updateDatabaseWithResponseFromJson(Context ctx, JsonResponse recievedResponse) {

        Log.d(TAG, "updateDatabaseWithResponseFromJson() called with presenter: response = [recievedResponse]");
        try {
            this.updatedPasses = PassCacheDatabaseManager.getInstance(ctx).parseJsonResponseAndSaveWithDBClear(recievedResponse);
            if (isViewAttached())
                getView().updatePasses(updatedPasses);
            Calendar soonest = updatedPasses.getEarliestExpiration();
            if (soonest != null) {
                // Pass expires
                Calendar passesExpire = new GregorianCalendar();
                passesExpire.setTime(soonest.getTime());
                passesExpire.setTimeZone(TimeZone.getDefault());
                SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                String passExpireDate = df.format(passesExpire.getTime());
            }
            PassCacheDatabaseManager.getInstance(ctx).save(updatedPasses);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            ApiUtility.popDialog(ctx, "Activation Error", "There was an error activating your pass. Please try again.", "Ok");
        }
    }

    /**
     * A stored last access time later than the current clock means the device clock now reads
     * earlier than a time already recorded. In that case the user is logged out and
     * TIME_INCONSISTENCY_DETECTED is reported. A stored time must exist, since last is
     * dereferenced directly.
     */
    public void checkForFraud(Context ctx) {
        Log.d(TAG, "checkForFraud() called with: ctx");
        Calendar last = UserAccountDatabaseManager
                .getInstance(ctx)
                .getLastAccessTime();
        Calendar now = new GregorianCalendar();
        if (last.getTime().after(now.getTime())) {
            // Logout happens even with no view attached; only the report depends on the view.
            TallatoSDK.logout(ctx);
            if (isViewAttached()) {
                getView().handleResponseCode(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED);
                Log.d(TAG, "getView.handleResponseCode()");
            }
        }
    }

    /**
     * Runs on the Timer's own background thread, not the UI thread, and tells an attached view
     * that the display time has ended.
     */
    private class expireTask extends TimerTask {
        public void run() {
            if (isViewAttached()) {
                Log.d(TAG, "calling run() in expireTask timer");
                getView().setExpiryTask();
            }
        }
    }

    /**
     * True as soon as one pass has status USABLE at the given time; checkNumberOfPasses uses this
     * as the starting value of showActivationWarning.
     */
    @Override
    public boolean requiresActivationWarning(Passes passes, Calendar now) {
        for (Pass p : passes.getPasses()) {
            if (p.getStatus(now).equals("USABLE")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Validates passes for display without activating them. It returns false after reporting the
     * first failed check, in the order: empty, enablers, activation restrictions, photo, weighted
     * event. unusedPasses is read only when passes is non-null.
     */
    public boolean checkIfPassCanBeDisplayed(Passes passes, ArrayList<Pass> unusedPasses, Context context, Calendar now, Activity activity) {


        // Null passes or an empty unusedPasses list gives NO_PASS_SPECIFIED.
        if ((passes == null || unusedPasses.size() < 1)) {
            if (isViewAttached())
                getView().handleResponseCode(TallatoSDK.ResponseCode.NO_PASS_SPECIFIED);
            return false;
        } else {
            if (!passes.hasRequiredEnablers()) {
                if (isViewAttached())
                    getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING);
                return false;
            } else if (!passes.passedActivationRestrictions(now)) {
                if (isViewAttached())
                    getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION);
                return false;
            } else if (!passes.hasPhotoRequirements()) {
                if (isViewAttached())
                    getView().handleResponseCode(TallatoSDK.ResponseCode.PHOTO_STATUS_ERROR);
                return false;
            } else if (passes.getWeightedPassEvent() == null) {
                if (isViewAttached())
                    getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_EVENTS_DO_NOT_MATCH);
                return false;
            }
        }
        return true;
    }

    /**
     * Decides between showing an activation warning and activating right away. Offline, the passes
     * are first swapped for cached copies that must pass the enabler, restriction and
     * offline-usability checks; online, the given passes are used as they are. A missing weighted
     * event stops both outcomes.
     */
    public void checkNumberOfPasses(Passes passesToActivate, ArrayList<Pass> unusedPasses, Context context, Calendar now, Activity activity, JsonRestRequestListener listener) {

        Passes passes = passesToActivate;
        if ((passes == null || unusedPasses.size() < 1)) {
            if (isViewAttached())
                getView().handleResponseCode(TallatoSDK.ResponseCode.NO_PASS_SPECIFIED);
            return;
        } else {
            // Some simple client-side pass validation
            if (!ApiUtility.internetIsAvailable(context)) { // OFFLINE
                // From here on passes refers to the cached copies, and these are what
                // activatePasses receives.
                passes = PassCacheDatabaseManager.getInstance(context).updatePassesFromCache(passes);
                if (isViewAttached()) {
                    Log.d(TAG, "view is attatched");
                    getView().updatePasses(passes);
                }
                for (Pass p : passes.getPasses()) {
                    if (p == null) {
                        // A null cached pass is reported as NETWORK_NOT_AVAILABLE while still
                        // offline, otherwise as UNEXPECTED_ERROR.
                        if (isViewAttached()) {
                            if (!ApiUtility.internetIsAvailable(context)) {
                                getView().handleResponseCode(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE);
                            } else {
                                getView().handleResponseCode(TallatoSDK.ResponseCode.UNEXPECTED_ERROR);
                            }
                        }
                        return;
                    }
                }

                if (!passes.hasRequiredEnablers()) {
                    if (isViewAttached())
                        getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING);
                    return;
                } else if (!passes.passedActivationRestrictions(now)) {
                    if (isViewAttached())
                        getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION);
                    return;
                } else if (!passes.isUsableOffline(now)) {
                    if (isViewAttached())
                        getView().handleResponseCode(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE);
                    return;
                }
            }


            // Starts as true when any pass is USABLE; the loop below can then change it.
            if (requiresActivationWarning(passes, now)) {
                showActivationWarning = true;
            } else {
                showActivationWarning = false;
            }
            // The first USABLE pass with allowed uses, or with no fixed expiration, forces the
            // warning and ends the loop. Before that, a USABLE pass that has been used and has an
            // expiration clears the warning. Example: one USABLE pass with 0 allowed uses, an
            // expiration and a uses count of 2 fails the first test and passes the second, so
            // there is no warning and activation runs directly.
            for (Pass p : passes.getPasses()) {
                if (p.getStatus(now).equals("USABLE") && (p.getAllowedUses() > 0 || p.getExpiration() == null)) {
                    showActivationWarning = true;
                    break;
                }
                if (p.getUsesCount() > 0 && p.getStatus(now).equals("USABLE") && p.getExpiration() != null) {
                    showActivationWarning = false;

                }
            }

            // With no weighted event, the view gets NETWORK_NOT_AVAILABLE when offline and
            // NO_EVENT_SPECIFIED otherwise; the passes are neither warned about nor activated.
            if (passes.getWeightedPassEvent() == null) {
                if (isViewAttached() && !ApiUtility.internetIsAvailable(context)) {
                    getView().handleResponseCode(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE);

                } else if (isViewAttached()) {
                    getView().handleResponseCode(TallatoSDK.ResponseCode.NO_EVENT_SPECIFIED);
                }
                return;
            }
        }
        // A warning hands control to the view and does not activate here; otherwise activatePasses
        // runs immediately with the same passes and listener.
        if (showActivationWarning) {
            if (isViewAttached()) {
                getView().showActivationWarning();
            }
        } else {
            activatePasses(
                    activity,
                    now,
                    passes,
                    "Loading Message",
                    listener
            );
        }
    }

    /**
     * Builds one line per distinct uppercased label (own or parent label), in reverse alphabetical
     * order. A line reads count, dash, space, label when checkSize is set or the label occurs more
     * than once, otherwise just the label. Example: labels adult, adult, child with dash "x" and
     * checkSize false give "CHILD\n2x ADULT\n".
     */
    public String buildPassLabelString(Passes passes, boolean useParentLabels, boolean checkSize, String dash) {

        String passLabelString = "";

        HashMap<String, Integer> counter = new HashMap<>();

        String[] labelNames = new String[passes.getPasses().size()];

        if (!useParentLabels) {
            for (int i = 0; i < labelNames.length; i++) {
                labelNames[i] = passes.getPasses().get(i).getLabelName().toUpperCase();
            }
        } else {
            for (int i = 0; i < labelNames.length; i++) {
                labelNames[i] = passes.getPasses().get(i).getParentLabelName().toUpperCase();
            }
        }

        for (String s : labelNames) {
            Log.e(TAG, s);
            if (counter.containsKey(s)) {
                counter.put(s, counter.get(s) + 1);
            } else {
                counter.put(s, 1);
            }
            // Each label longer than 20 characters asks the view again to use text size 20.
            if (s.length() > 20) {
                if (isViewAttached()) {
                    getView().setPassLabelsTextSize(20);
                }
            }
        }

        List<String> labels = new ArrayList<>();
        // The reverse-ordered TreeSet sorts the keys from Z to A; the map has already made them
        // unique.
        TreeSet<String> keys = new TreeSet<>(Collections.reverseOrder());
        keys.addAll(counter.keySet());

        for (String s : keys) {
            if (checkSize) {
                labels.add(counter.get(s) + dash + " " + s + "\n");
            } else {
                if (counter.get(s) > 1) {
                    labels.add(counter.get(s) + dash + " " + s + "\n");
                } else {
                    labels.add(s + "\n");
                }
            }
        }

        for (String s : labels) {
            passLabelString += s;
        }

        return passLabelString;
    }

    /**
     * Schedules expireTask for when the display of these passes ends, dropping any earlier
     * schedule. That end is the earliest pass use end at now; failing that, it is the window end
     * of a pass's highest weighted event duration rule.
     */
    public void setUpDisplayDurationTimer(Passes passes, Calendar now) {

        if (timer == null) {
            timer = new Timer();
        }
        Calendar passExpire = passes.getEarliestPassUseEnd(now);
        Log.d(TAG, "passexpires = " + passExpire);

        for (Pass p : passes.getPasses()) {
            // passExpire is filled only while it is null, so the first pass whose rule yields an
            // end decides it.
            if (passExpire == null) {
                passExpire = p.getHighestWeightedEvent()
                        .getDurationRule()
                        .getWindowEnd(now);
            }
        }
        // A cancelled Timer cannot accept new tasks, so the old one is cancelled, purged and
        // replaced before scheduling.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = new Timer();
        }
        expireTask et = new expireTask();
        Log.d(TAG, "scheduling new expireTask timer : " + passExpire.getTime());
        // Timer.schedule with a Date already in the past runs the task immediately.
        timer.schedule(et, passExpire.getTime());

    }

    /**
     * Stops any pending expireTask; the field keeps the cancelled Timer, which
     * setUpDisplayDurationTimer replaces on its next call.
     */
    public void cancleExpireTask() {
        Log.d(TAG, "cancelExpireTask()");
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

    }

    /**
     * Formats cal as date, " at ", time using the two patterns; e.g. MM/dd and h:mm a give "03/05
     * at 4:30 PM". A null cal gives the empty string.
     */
    public String formatDateAndTime(Calendar cal, String datePattern, String time) {

        String textToShow = "";
        SimpleDateFormat timeSdf;
        SimpleDateFormat dateSdf;

        // One organization name uses the device's default locale; all others force English, so
        // month names and AM/PM stay English.
        if (TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")) {
            timeSdf = new SimpleDateFormat(time);
            dateSdf = new SimpleDateFormat(datePattern);
        } else {
            timeSdf = new SimpleDateFormat(time, Locale.ENGLISH);
            dateSdf = new SimpleDateFormat(datePattern, Locale.ENGLISH);
        }
        if (cal != null) {
            Log.e(TAG, "formatDateAndTime: " + "Date " + " : " + cal.getTime());
            textToShow = dateSdf.format(cal.getTime())
                    + " at " + timeSdf.format(cal.getTime());
            Log.d(TAG, textToShow);
        }
        return textToShow;

    }

    /**
     * Return the display duration of passes after activation
     */
    public Calendar getDisplayDuration(Passes passes, Calendar now) {
        PassEvent offlineEvent = null;
        Calendar soonestEnd = null;
        Calendar end;
        // Each pass contributes according to its status at now. USABLE branches keep the earliest
        // end found, while USING branches assign directly, so the last matching pass decides.
        for (Pass p : passes.getPasses()) {
            String status = p.getStatus(now);
            // A USABLE pass with no fixed expiration but an expiration rule ends at the rule's
            // window end after now.
            if (status.equals("USABLE") && p.getExpiration() == null && p.getExpirationRule() != null) {
                end = p.getExpirationRule().getWindowEnd(now);
                if (soonestEnd == null || soonestEnd.getTime().after(end.getTime()))
                    soonestEnd = end;
            } else if (status.equals("USABLE") && p.getAllowedUses() > 0 && offlineEvent == null) {
                // Once a non-null weighted event is found, this branch is skipped for the
                // remaining passes.
                offlineEvent = passes.getWeightedPassEvent();
                if (offlineEvent == null) {
                    if (isViewAttached())
                        getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_EVENTS_DO_NOT_MATCH);
                } else {
                    // Several passes end at their earliest use end; a single pass ends at its
                    // weighted event's duration rule window end.
                    if (passes.getPasses().size() > 1) {
                        end = passes.getEarliestPassUseEnd(now);
                        if (end != null && (soonestEnd == null || soonestEnd.getTime().after(end.getTime())))
                            soonestEnd = end;
                    } else {
                        end = offlineEvent.getDurationRule().getWindowEnd(now);
                        if (soonestEnd == null || soonestEnd.getTime().after(end.getTime()))
                            soonestEnd = end;
                    }
                }
            } else if (passes.getPasses().size() > 1 && status.equals("USING")) {
                // With several passes, a USING pass takes the collection's earliest use end.
                soonestEnd = passes.getEarliestPassUseEnd(now);
            } else if (status.equals("USING") && (p.getPassEvents() != null
                    && p.getPassEvents().size() > 0
                    && p.getPassEvents().get(0).getDurationExpiration() != null)
                    && !p.getPassEvents().get(0).getDurationExpiration().equals("") && p.getAllowedUses() > 1) {
                soonestEnd = p.getPassEvents().get(0).getDurationExpiration();
            } else if (status.equals("USING") && (p.getPassEvents() != null
                    && p.getPassEvents().size() > 0
                    && p.getPassEvents().get(0).getDurationRule() != null) && p.getAllowedUses() > 1) {
                // These USING cases measure the window from the current clock rather than from
                // now.
                soonestEnd = p.getPassEvents().get(0).getDurationRule().getWindowEnd(new GregorianCalendar());
            } else if (status.equals("USING") && p.getAllowedUses() == 0 && p.getExpirationRule() != null) {
                soonestEnd = p.getExpirationRule().getWindowEnd(new GregorianCalendar());
            }
        }
        // If nothing was found, the overall expiration from getExpirationTime is used, which also
        // sets the footer text.
        if (soonestEnd == null) {
            soonestEnd = getExpirationTime(passes, now);
        }
        return soonestEnd;
    }

    /**
     * Get the overall expiration time for the passes activation
     */
    public Calendar getExpirationTime(Passes passes, Calendar now) {
        // Collects one candidate end per pass into a TreeSet, which orders Calendars by time, and
        // returns the first, i.e. the earliest. Pass status is read here without a time argument.
        TreeSet<Calendar> cals = new TreeSet<>();
        Calendar expire = null;
        for (Pass p : passes.getPasses()) {
            // For USING passes, the source of the end depends on the pass count, the configured
            // organization name, and which expiration, expiration rule or event expirations are
            // present.
            if (p.getStatus().equals("USING")) {
                Log.e(TAG, "getExpirationTime: USING");
                if (passes.getPasses().size() > 1) {
                    if (p.getExpiration() != null && TallatoSDK.SDKUtility.getOrganization().equals("Capital Metro")) {
                        Log.e(TAG, "getExpirationTime expiration not null");
                        expire = p.getExpiration();
                    } else if (p.getExpirationRule() == null && passes.getWeightedPassEvent() != null) {
                        // Falls back to the earliest pass use end when the weighted event has no
                        // duration expiration.
                        expire = passes.getWeightedPassEvent().getDurationExpiration();
                        if (expire == null) {
                            expire = passes.getEarliestPassUseEnd();
                        }
                        Log.e(TAG, "getExpirationTime: expiration rule is null, weighted pass event not null & status using : " + (expire != null ? expire.getTime() : null));
                    } else {
                        expire = p.getExpirationRule().getWindowEnd(now);
                    }

                } else if (p.getExpiration() != null && (TallatoSDK.SDKUtility.getOrganization().equals("Capital Metro") || TallatoSDK.SDKUtility.getOrganization().equals("Hart"))) {
                    Log.e(TAG, "getExpirationTime expiration not null");
                    expire = p.getExpiration();
                } else if (passes.getWeightedPassEvent() != null && p.getPassEvents().get(0).getExpiration() == null
                        && passes.getWeightedPassEvent().getDurationExpiration() != null) {
                    Log.e(TAG, "getExpirationTime: weighted pass event not null, pass event expiration null & weighted pass event duration expiration not null");
                    if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
                        expire = p.getExpirationRule().getWindowEnd(now);
                    } else {
                        expire = passes.getWeightedPassEvent().getDurationExpiration();
                    }
                } else if (p.getExpiration() != null && TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
                    Log.e(TAG, "getExpirationTime expiration not null");
                    expire = p.getExpiration();
                } else if (p.getPassEvents().get(0).getExpiration() != null) {
                    Log.e(TAG, "getExpirationTime: pass event expiration");
                    expire = p.getPassEvents().get(0).getExpiration();
                }
            }

            // For a USABLE pass with allowed uses but no pass events, the view hears
            // PASS_EVENTS_DO_NOT_MATCH, but only when no weighted event exists. Otherwise these
            // are tried in turn: the fixed expiration (if used more than once), the expiration
            // rule, then the weighted event's duration rule.
            if (p.getStatus().equals("USABLE")) {
                Log.e(TAG, "getExpirationTime: USABLE");
                if (p.getAllowedUses() > 0 && p.getPassEvents() == null) {
                    Log.e(TAG, "getExpirationTime: allowed uses > 0 & pass event null");
                    if (passes.getWeightedPassEvent() == null && isViewAttached()) {
                        getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_EVENTS_DO_NOT_MATCH);
                    }
                } else if (p.getExpiration() != null && p.getUsesCount() > 1) {
                    Log.e(TAG, "getExpirationTime: expiration not null & uses count > 1");
                    expire = p.getExpiration();
                } else if (p.getExpirationRule() != null) {
                    Log.e(TAG, "getExpirationTime: expiration rule not null");
                    expire = p.getExpirationRule().getWindowEnd(now);
                } else if (p.getExpirationRule() == null && passes.getWeightedPassEvent() != null && p.getStatus().equals("USABLE")) {
                    Log.e(TAG, "getExpirationTime: expiration rule is null, weighted pass event not null & status usable");
                    expire = passes.getWeightedPassEvent().getDurationRule().getWindowEnd(now);
                } else if (p.getExpirationRule() == null && passes.getWeightedPassEvent() != null && p.getStatus().equals("USING")) {
                    Log.e(TAG, "getExpirationTime: expiration rule is null, weighted pass event not null & status using");
                    expire = passes.getWeightedPassEvent().getDurationExpiration();
                }
            }
            if (expire != null) {
                cals.add(expire);

            }
            if (expire != null) {
                cals.add(expire);

            }
        }
        // The earliest candidate is also formatted with the view's date and time patterns and
        // shown as the footer.
        Calendar earliestExpiration = cals.first();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(V3_ViewImpl.mDateFormat + V3_ViewImpl.mTimeFormat);

        if (isViewAttached())
            getView().setFooterText(formatDateAndTime(earliestExpiration, V3_ViewImpl.mDateFormat, V3_ViewImpl.mTimeFormat));

        return earliestExpiration;
    }

    //hide splash screen
    public void prepareToHideSplash() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, usually the main thread. The splash is hidden 1500 ms later, and only if the
        // view is still attached.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewAttached())
                    getView().hideSplashScreen();
            }
        }, 1500);
    }

    /**
     * Decodes base64 with default flags into a Bitmap. Malformed base64 or any other exception
     * yields null, as does image data that BitmapFactory cannot decode.
     */
    @Override
    public Bitmap base64ToBitmap(String base64) {
        try {

            byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            return decodedByte;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }

    }
}
