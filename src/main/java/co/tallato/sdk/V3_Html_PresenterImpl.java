/*
 * Presenter for the HTML pass screen: it checks whether passes may be shown, activates them, and
 * works out when the display should expire. Activation posts one use request to the passes API
 * when the device is online. When offline it re-reads the passes from the cache, runs the same
 * checks that decide display, and records queued local uses. Every result reaches the view through
 * callbacks such as handleResponseCode and updatePasses, and each call is guarded by
 * isViewAttached, so nothing is delivered while no view is attached. The timer field is shared by
 * setUpDisplayDurationTimer and cancleExpireTask, and the ExpireTask it runs calls back into the
 * view when the display time ends.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.Base64;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the presenter contract and the REST listener contract, but activatePasses hands
 * its caller's listener to the request, not this object, so onSuccessfulResponse here only runs if
 * a caller passes this presenter as that listener.
 */
public class V3_Html_PresenterImpl extends MvpBasePresenter<V3_Html_View> implements V3_Html_Presenter, JsonRestRequestListener {


    private static String TAG = V3_PresenterImpl.class.getSimpleName();
    /**
     * Holds the one pending display-expiry timer; it is null until the first
     * setUpDisplayDurationTimer call, replaced on every later call, and cancelled by
     * cancleExpireTask.
     */
    private Timer timer;

    /**
     * Writes the HTML to the app-private file template.html; MODE_PRIVATE truncates, so each call
     * replaces the earlier contents rather than appending. Failures are only printed and the
     * caller gets no signal.
     */
    @Override
    public void saveHtml(String html, Context ctx) {
        String FILE_NAME = "template.html";
        String fileContents =  html;
        FileOutputStream outputStream = null;
        try {
            outputStream = ctx.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            // String.getBytes uses the platform default charset, which is UTF-8 on Android.
            outputStream.write(fileContents.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream on every path where it was opened, so a write
            // that throws still releases the file handle.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ;
    }

    /**
     * Returns the first V3 of the weighted pass event's event; a null weighted pass event or event
     * fails with NullPointerException, and an empty V3 list fails on the index-0 read.
     */
    @Override
    public V3 getV3FromPasses(Passes passes, Context ctx) {
        Pass pass = passes.getPasses().get(0);
        V3 v3 = null;
        v3 = passes.getWeightedPassEvent().getEvent().getV3().get(0);
        // A null first entry is turned into a NullPointerException with a message about cached
        // tickets instead of being returned.
        if (v3 == null) {
            throw new NullPointerException("V3 object cannot be null; Make sure user has bought tickets, and they are cached in the database");
        }
        return v3;
    }

    /**
     * Decodes the first cached base64 animation image of the V3 into a Bitmap. With nothing cached
     * the byte array stays empty, and BitmapFactory returns null for zero-length input, so callers
     * get null both for a null V3 and for a missing image.
     */
    @Override
    public Bitmap getBitmapFromV3(V3 v3, Context ctx) {
        if (v3 == null) {
            return null;
        }
        final String base64Image = PassCacheDatabaseManager.getInstance(ctx).getBase64AnimationImage(v3, 0);
        byte[] base64Bytes = new byte[0];
        if (base64Image != null) {
            base64Bytes = Base64.decode(base64Image, Base64.DEFAULT);
        }
        return BitmapFactory.decodeByteArray(base64Bytes, 0, base64Bytes.length);
    }

    /**
     * Stores the current time as the last access time, which checkForFraud later compares with the
     * clock.
     */
    @Override
    public void insertOrUpdateLastAccessTime(Context ctx) {
        UserAccountDatabaseManager.getInstance(ctx).insertOrUpdateLastAccessTime(new GregorianCalendar());
    }


    /**
     * Marks the given passes as used. Online, it sends one POST and leaves all response handling
     * to the supplied listener. Offline, it refreshes the passes from the cache, checks them,
     * activates each one, queues its use for later upload, saves the result, and schedules the
     * expiry timer. The checks use the now taken on entry, not the currentTime argument.
     */
    @Override
    public void activatePasses(Activity ctx, Calendar currentTime, Passes passes,
                               String loadingMessage, JsonRestRequestListener listener) {

        Log.d(TAG, "activatePasses() called with: " + "ctx = [" + ctx + "], currentTime = [" + currentTime + "], passes = [" + passes + "], loadingMessage = [" + loadingMessage + "], listener = [" + listener + "]");
        GregorianCalendar now = new GregorianCalendar();


        // Coordinates default to 0, so a request or queued row carries "0.0" for lat and lon
        // whenever no location is found.
        double latitude = 0, longitude = 0;
        Location location = null;

        // For the one organization named in this check, the GPS lookup is skipped and lat and lon
        // are left out of the online request.
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            // location is not used for "One Ticket"

            location = GPSTracker.getLocation(ctx);
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }


        if (ctx == null) return;

        // try api sync activation
        try {

            // Only this connectivity check picks the path; once the online branch is taken, a
            // failed request is not retried through the offline branch here.
            if (ApiUtility.internetIsAvailable(ctx)) {
                Log.d(TAG, "sync call to API line 127 presenterimpl");


                JSONObject params = new JSONObject();
                params.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
                if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
                    params.put("lat", Double.toString(latitude));
                    params.put("lon", Double.toString(longitude));
                }
                String url;

                // A single pass posts to its own /passes/<uuid>/uses endpoint. Any other count,
                // including zero, goes to /passes/multi/uses with all uuids, so passes A, B and C
                // produce pass_uuids ["A","B","C"].
                if (passes.getPasses().size() == 1) {
                    Log.d(TAG, "passes size ==1");

                    String uuid = passes.getPasses().get(0).getUuid();
                    url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes/" + uuid + "/uses";
                } else {
                    Log.d(TAG, "passes size > 1");

                    url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes/multi/uses";
                    JSONArray pass_uuids = new JSONArray();
                    for (Pass pass : passes.getPasses()) {
                        pass_uuids.put(pass.getUuid());
                    }

                    params.put("pass_uuids", pass_uuids);

                }

                // API is synced, so use JsonRequest again and let it handle the response


                Log.d(TAG, "sending json request");


                JsonRestRequest request =
                        new JsonRestRequest(ctx, null,listener, TallatoSDK.SDKUtility.getAlertOnErrors());
                request.post(url, params);

            } else {

                Log.d(TAG, "Offline Pass Usage here");

                // do local pass activation
                PassCacheDatabaseManager mpassCacheDatabaseManager = PassCacheDatabaseManager.getInstance(ctx);

                // Offline path: the set is replaced by the cached copies, and the view is
                // refreshed with them before any check runs, so it updates even when activation is
                // then refused.
                Passes pass = mpassCacheDatabaseManager.updatePassesFromCache(passes);
                if (isViewAttached()) {
                    getView().updatePasses(pass);
                }


                // A single null entry rejects the whole set with UNEXPECTED_ERROR before anything
                // is saved.
                for (Pass individualPass : pass.getPasses()) {

                    if (individualPass == null) {

                        if (isViewAttached()) {
                            getView().handleResponseCode(TallatoSDK.ResponseCode.UNEXPECTED_ERROR);
                        }
                        return;
                    }
                }

                // The checks run in a fixed order: enablers, then activation restrictions at now,
                // then a weighted event. The first one that fails reports its code and returns,
                // with nothing activated or queued.
                if(!pass.hasRequiredEnablers()){
                    Log.d(TAG, "passes.hasRequiredEnablers() returned false, not allowing passes to be used");
                    if (isViewAttached()) {
                        getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING);
                    }
                    return;
                }
                if(!pass.passedActivationRestrictions(now)){
                    Log.d(TAG, "passes.passedActivationRestrictions() returned false, not allowing passes to be used");
                    if (isViewAttached()) {
                        getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION);
                    }
                    return;
                }

                if (pass.getWeightedPassEvent() == null) {

                    if (isViewAttached()) {
                        getView().handleResponseCode(TallatoSDK.ResponseCode.NO_EVENT_SPECIFIED);
                    }
                    return;
                }


                // Offline usability is judged at the same now that was used for the checks above.
                boolean isUsableOffline = pass.isUsableOffline(now);

                if (isUsableOffline) {
                    Log.d(TAG, "passes.isUsableOffline(...)");
                    Event event = pass.getWeightedPassEvent().getEvent();

                    // Every queued use shares one time string and one event uuid, so a multi-pass
                    // activation is recorded as a single moment.
                    String time = ApiUtility.getSFromCalendar(now);
                    String event_uuid = event.getUuid();

                    for (Pass singlePass : pass.getPasses()) {
                        // The pass uuid is also used as the id of its queued use row.
                        String localPassUseId = singlePass.getUuid();
                        // Each pass is activated against the weighted event and saved before its
                        // use row is queued with the auth token, the time and the coordinates.
                        singlePass.activate(now, event);

                        mpassCacheDatabaseManager.save(singlePass);

                        LocalPassUseDatabaseManager localDBM = LocalPassUseDatabaseManager.getInstance(ctx);

                        String authToken = TallatoSDK.SDKUtility.getAuthToken();
                        localDBM.insertRowIntoQueuedPassUsesTable(localPassUseId, event_uuid, authToken, time, Double.toString(latitude), Double.toString(longitude));

                    }
                    mpassCacheDatabaseManager.save(pass);


                    // send all queued pass uses to the server and clear the table
                    if (ApiUtility.internetIsAvailable(ctx)) {
                        // If the network has come back during this work, the queued uses are sent
                        // at once through SendBatchPassUsesRequest; otherwise they stay queued.
                        Log.d(TAG, "sendBatchPassUsesrequest()");

                        new SendBatchPassUsesRequest(ctx).execute();
                    }

                    final PassCacheDatabaseManager passCacheDatabaseManager = PassCacheDatabaseManager.getInstance(ctx);

                    // The set is re-read from the cache so that the view and V3_Activity's static
                    // pass list show what was just saved.
                    pass = passCacheDatabaseManager.updatePassesFromCache(pass);


                    if (isViewAttached()) {
                        getView().updatePasses(pass);
                        V3_Activity.setPasses(pass.getPasses());
                    }

                    Log.e(TAG, "activatePasses: set timer ");

                    // The timer is scheduled even with no view attached, because ExpireTask checks
                    // attachment itself when it fires.
                    setUpDisplayDurationTimer(pass, now);


                } else {
                    // not usable offline
                    if (isViewAttached()) {

                        // Connectivity is checked again here: still offline reports
                        // NETWORK_NOT_AVAILABLE, and a network that has returned in the meantime
                        // reports PASS_EXPIRED.
                        if (!ApiUtility.internetIsAvailable(ctx)) {
                            getView().handleResponseCode(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE);
                        } else {
                            getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_EXPIRED);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException from anywhere in the try, including building the request parameters,
            // ends the call with UNEXPECTED_ERROR on an attached view.
            e.printStackTrace();

            if (isViewAttached()) {
                getView().handleResponseCode(TallatoSDK.ResponseCode.UNEXPECTED_ERROR);
            }
        }
    }


    /**
     * Turns an activation response into Passes through the cache manager's parse-and-clear call,
     * which replaces the cached data. It then pushes the passes to the view and V3_Activity and
     * saves them. Parse or IO failures show an "Activation Error" dialog on ctx instead of
     * propagating, and the passes argument is not read.
     */
    @Override
    public void updateDatabaseWithResponseFromJson(Context ctx, Passes passes,
                                                   JsonResponse response) {

        Log.d(TAG, "updateDatabaseWithResponseFromJson() called with " + "presenter: " + "response = [" + "recievedResponse" + "]");


        try {
            Passes creds = PassCacheDatabaseManager.getInstance(ctx)
                    .parseJsonResponseAndSaveWithDBClear(response);

            if (isViewAttached()) {
                getView().updatePasses(creds);
                V3_Activity.setPasses(creds.getPasses());
            }

            Calendar passExpires = creds.getEarliestExpiration();
            String dateString = "";
            if (passExpires != null) {
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(passExpires.getTime());
                calendar.setTimeZone(TimeZone.getDefault());
                dateString = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(calendar.getTime());
            }

            PassCacheDatabaseManager.getInstance(ctx).save(creds);

        } catch (JSONException e) {
            e.printStackTrace();
            ApiUtility.popDialog(ctx, "Activation Error", "There was an error activating your pass. Please try again.", "Ok");
        } catch (IOException e) {
            e.printStackTrace();
            ApiUtility.popDialog(ctx, "Activation Error", "There was an error activating your pass. Please try again.", "Ok");

        }
    }


    ///Check if current time is less than last access time
    @Override
    public void checkForFraud(Context ctx) {

        Log.d(TAG, "checkForFraud() called with: " + "ctx");
        Calendar lastAccessTime = UserAccountDatabaseManager.getInstance(ctx).getLastAccessTime();

        Calendar now = new GregorianCalendar();

        // Only a stored time strictly later than now counts as tampering; equal times continue.
        // For example, a stored 10:05 while the clock reads 10:00 logs the user out, and does so
        // even with no view attached.
        if (lastAccessTime.getTime().after(now.getTime())) {// current date is earlier than the last access time
            TallatoSDK.logout(ctx);
            if (isViewAttached()) {
                getView().handleResponseCode(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED);
                Log.d(TAG, "getView.handleResponseCode()");

            }
        } else {

            if (isViewAttached()) {
                getView().continueWithV3Setup();
            }
        }
    }

    /**
     * Returns true only when passes is non-null, the cached list is non-empty, and the enabler,
     * activation-restriction and weighted-event checks all pass at currentTime. Each failure
     * reports one code to an attached view. An empty cache reports NO_PASS_SPECIFIED online and
     * NETWORK_NOT_AVAILABLE offline. cachedPasses must be non-null whenever passes is, because its
     * size is read then.
     */
    @Override
    public boolean checkIfPassCanBeDisplayed(Passes passes, ArrayList<Pass> cachedPasses, Context ctx, Calendar currentTime, Activity activity) {


        if (passes == null || cachedPasses.size() < 1) {
            if (isViewAttached()) {

                if (ApiUtility.internetIsAvailable(ctx)) {
                    getView().handleResponseCode(TallatoSDK.ResponseCode.NO_PASS_SPECIFIED);
                } else {
                    getView().handleResponseCode(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE);
                }
            }
        } else {
            if(!passes.hasRequiredEnablers()){
                if (isViewAttached()) {
                    getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING);
                }
                return false;
            }
            if(!passes.passedActivationRestrictions(currentTime)){
                if (isViewAttached()) {
                    getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION);
                }
                return false;
            }
            // A missing weighted event reports PASS_EVENTS_DO_NOT_MATCH here, while activatePasses
            // reports NO_EVENT_SPECIFIED for the same condition.
            if(passes.getWeightedPassEvent()==null){
                if (isViewAttached()) {
                    getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_EVENTS_DO_NOT_MATCH);
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Prepares the set for activation. Offline, the passes are swapped for their cached copies and
     * must pass checkIfPassCanBeDisplayed, which returns early on failure. Online, those checks
     * are skipped here. An empty cache or null passes reports a code and stops.
     */
    @Override
    public void checkNumberOfPasses(Passes passes, ArrayList<Pass> cachedPasses, Context ctx,
                                    Calendar currentTime, Activity activity, JsonRestRequestListener listener) {

        Log.d(TAG, "checkNumberOfpasses()");


        if (passes == null || cachedPasses.size() < 1) {
            if (isViewAttached()) {

                if (ApiUtility.internetIsAvailable(ctx)) {
                    getView().handleResponseCode(TallatoSDK.ResponseCode.NO_PASS_SPECIFIED);
                } else {
                    getView().handleResponseCode(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE);
                }
            }
        } else {

            PassCacheDatabaseManager pcdManager = PassCacheDatabaseManager.getInstance(ctx);
            if (!ApiUtility.internetIsAvailable(ctx)) {
                // Reassigning the parameter makes the usability loop below work on the cached
                // copies as well.
                passes = pcdManager.updatePassesFromCache(passes);
                if (isViewAttached()) {
                    Log.d(TAG, "view is attatched");
                    getView().updatePasses(passes);
                }

                if (!checkIfPassCanBeDisplayed(passes, cachedPasses, ctx, currentTime, activity)) {

                    return;
                }
            }

            boolean shouldActivatePasses = false;

            for (Pass pass : passes.getPasses()) {

                // A pass counts as usable when its status is USABLE and it has uses left or has no
                // fixed expiration. For example, USABLE with 0 allowed uses and an expiration set
                // does not count.
                if ((pass.getStatus(currentTime).equals("USABLE")) &&
                        ((pass.getAllowedUses() > 0) || pass.getExpiration() == null)) {
                    shouldActivatePasses = true;
                    break;
                }
            }

            // Both outcomes call passesAreReadyToActivate on an attached view; only the log line
            // differs.
            if (shouldActivatePasses) {
                if (isViewAttached()) {
                    Log.d(TAG, "calling passesAreReadyToactivate");
                    getView().passesAreReadyToActivate();
                }
            } else {
                Log.d(TAG, "passes are activated already, calling activatePasses()");
                if (isViewAttached()) {
                    getView().passesAreReadyToActivate();
                }
            }

        }


    }

    /**
     * Schedules ExpireTask for the earliest pass-use end at currentTime. When there is none, it
     * uses the duration window end of the first pass's highest weighted event. With an empty pass
     * list and no use end, passExpires stays null and the getTime call throws.
     */
    @Override
    public void setUpDisplayDurationTimer(Passes pass, Calendar currentTime) {

        Calendar passExpires = pass.getEarliestPassUseEnd(currentTime);

        Log.d(TAG, "passexpires = " + passExpires);

        // The fallback is filled at most once: after the first pass sets passExpires, the null
        // check is false for every later pass.
        for (Pass p : pass.getPasses()) {
            if (passExpires == null) {
                passExpires = p.getHighestWeightedEvent().getDurationRule().getWindowEnd(currentTime);
            }
        }

        // A cancelled Timer cannot take new tasks, so the old one is cancelled and a fresh one is
        // created, which leaves at most one ExpireTask pending.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();

        Log.d(TAG, "scheduling new ExpireTask timer " + passExpires);
        // java.util.Timer runs a task with a past Date immediately, so a window that has already
        // ended fires the expiry callback at once.
        timer.schedule(new ExpireTask(), passExpires.getTime());

    }

    /**
     * Stops any pending ExpireTask; the field keeps the cancelled timer until the next
     * setUpDisplayDurationTimer replaces it.
     */
    @Override
    public void cancleExpireTask() {

        Log.d(TAG, "cancelExpireTask()");

        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

    }

    /**
     * Parses only while a view is attached; JSON and IO errors are printed and swallowed. A
     * response with neither a passes nor a pass key gives null, and the getPasses call then throws
     * an uncaught NullPointerException.
     */
    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        if (isViewAttached()) {

            try {
                Passes passes = parseTheResponse(response);
                TallatoSDK.getGson().toJson(passes.getPasses());
            }catch (JSONException e ) {
                e.printStackTrace();
            }catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {

    }

    /**
     * Accepts three shapes: a top-level passes array, a pass object holding pass_set_passes, or a
     * single pass object. For example, {"pass":{...}} without pass_set_passes becomes a Passes of
     * one pass. Data with neither key returns null.
     */
    private Passes parseTheResponse(JsonResponse response)
            throws JSONException, IOException {
        JSONObject obj = response.getData();
        Passes creds = null;
        if (obj.has("passes")) {
            creds = new Passes(obj);
            // handle the {passes: [...]} array
        } else if (obj.has("pass")) {
            // handle the {pass: { ... }} object that may or may not be a
            // pass set

            if(obj.getJSONObject("pass").has("pass_set_passes")) {

                ArrayList<Pass> passesArray = Pass.createListFromJson(obj.getJSONObject("pass").getJSONArray("pass_set_passes"));

                creds = new Passes(passesArray, null);

            } else {
                Pass pass = new Pass(obj.getJSONObject("pass"));
                ArrayList<Pass> passesArray = new ArrayList<>();
                passesArray.add(pass);
                creds = new Passes(passesArray, null);
            }
        }
        return creds;
    }

    /**
     * Joins the two patterns around " at " in the default locale and time zone. For example,
     * patterns MM/dd and HH:mm give text shaped like "MM/dd at HH:mm".
     */
    @Override
    public String formatDateAndTime(Calendar calendar, String dateFormat, String timeFormat) {
        // formats as "<date> at <time>"
        SimpleDateFormat timeSdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
        SimpleDateFormat dateSdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String time;
        time = dateSdf.format(calendar.getTime()) + " at " + timeSdf.format(calendar.getTime());
        Log.d(TAG, time);
        return time;
    }

    /**
     * Returns the earliest end among USABLE passes. A pass with no fixed expiration but an
     * expiration rule adds its rule's window end. Otherwise a pass with uses left adds the
     * weighted event's duration window end. With no weighted event, that branch reports
     * PASS_EVENTS_DO_NOT_MATCH again for each such pass, since the holder stays null. When nothing
     * adds an end, it falls back to getExpirationTime.
     */
    @Override
    public Calendar getDisplayDuration(Passes passes, Calendar currentDate) {
        Calendar displayExpires = null;
        PassEvent easyWeightedPassEvent = null;

        for(Pass p : passes.getPasses()) {

            if(p.getStatus(currentDate).equals("USABLE") && p.getExpiration() == null && p.getExpirationRule() != null) {

                Calendar windowEnd = p.getExpirationRule().getWindowEnd(currentDate);

                // Keeps the earlier end: with a current 18:00 and a new 17:30, after() is true, so
                // 17:30 replaces it.
                if (displayExpires == null || displayExpires.getTime().after(windowEnd.getTime())) {
                    displayExpires = windowEnd;
                }

            } else if(p.getStatus(currentDate).equals("USABLE") && p.getAllowedUses() > 0 && easyWeightedPassEvent == null) {

                easyWeightedPassEvent = passes.getWeightedPassEvent();

                if (easyWeightedPassEvent == null) {
                    if (isViewAttached()) {
                        getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_EVENTS_DO_NOT_MATCH);
                    }

                } else {


                    Calendar windowEnd = easyWeightedPassEvent.getDurationRule().getWindowEnd(currentDate);

                    if (displayExpires == null || displayExpires.getTime().after(windowEnd.getTime())) {
                        displayExpires = windowEnd;
                    }
                }
            }

        }
        if (displayExpires == null) {
            displayExpires = getExpirationTime(passes, currentDate);
        }

        return displayExpires;
    }

    /**
     * The first pass that yields a non-null passexpires sets the result. After that, later passes
     * only compare expiration with that same passexpires, so they never change it, and the result
     * is null if no pass yields one. Status here is read without a time, unlike
     * getDisplayDuration.
     */
    @Override
    public Calendar getExpirationTime(Passes passes, Calendar currentDate) {
        Calendar expiration = null;
        Calendar passexpires = null;
               for (Pass p : passes.getPasses()) {

            if (expiration != null) {
                if (expiration.after(passexpires)) {
                    expiration = passexpires;
                }

            } else {
                // A pass in use ends at the weighted event's duration expiration when its first
                // pass event has no own expiration and that duration exists. Otherwise it ends at
                // the first pass event's own expiration, if set.
                if(p.getStatus().equals("USING")){

                    if (passes.getWeightedPassEvent() != null && p.getPassEvents().get(0).getExpiration() == null && passes.getWeightedPassEvent().getDurationExpiration() != null) {
                        passexpires = passes.getWeightedPassEvent().getDurationExpiration();
                    } else if(p.getPassEvents().get(0).getExpiration() != null){
                        passexpires = p.getPassEvents().get(0).getExpiration();
                    }
                } if (p.getStatus().equals("USABLE")) {
                    // A USABLE pass with uses left but no pass events adds no end, and it reports
                    // PASS_EVENTS_DO_NOT_MATCH only when the set also has no weighted event. Other
                    // USABLE passes use their expiration rule's window end, or else the weighted
                    // event's duration window end.
                    if(p.getAllowedUses()>0 && p.getPassEvents() ==null){
                        if(passes.getWeightedPassEvent()==null && isViewAttached()){
                            getView().handleResponseCode(TallatoSDK.ResponseCode.PASS_EVENTS_DO_NOT_MATCH);
                        }
                    } else {
                        if (p.getExpirationRule() != null) {
                            passexpires = p.getExpirationRule().getWindowEnd(currentDate);
                        } else if (p.getExpirationRule() == null && passes.getWeightedPassEvent() != null && p.getStatus().equals("USABLE")) {
                            passexpires = passes.getWeightedPassEvent().getDurationRule().getWindowEnd(currentDate);
                        } else if (p.getExpirationRule() == null && passes.getWeightedPassEvent() != null && p.getStatus().equals("USING")) {
                            passexpires = passes.getWeightedPassEvent().getDurationExpiration();
                        }
                    }
                }
                expiration = passexpires;
            }
        }
        return expiration;
    }

    // notifies the view once the displayed passes expire
    private class ExpireTask extends TimerTask {
        @Override
        public void run() {



            // Timer runs tasks on its own background thread, so getExpiryTask is called off the UI
            // thread.
            if (isViewAttached()) {

                Log.d(TAG, "calling run() in ExpireTask timer");

                getView().getExpiryTask();
            }
        }
    }


}
