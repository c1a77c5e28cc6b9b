/*
 * Validates, activates and displays a set of passes handed over in the launching intent, then
 * finishes once the display period ends. onCreate checks that the SDK is initialized and that the
 * device clock has not gone backwards, reads the passes, and re-checks them against the cache when
 * offline. After the location permission request it either shows a confirmation dialog or calls
 * activatePasses. activatePasses activates locally and queues the uses, or posts them to the API
 * and waits for onSuccessfulResponse or onErroneousResponse. V3CreateLayoutAndAnimate shows the
 * pass screen and arms a Timer whose expireTask finishes the activity, and every exit goes through
 * finishWithResult.
 */
package co.tallato.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Implementing JsonRestRequestListener lets the POST issued in activatePasses report back through
 * onSuccessfulResponse or onErroneousResponse on this same instance.
 */
public final class UsePassesActivity extends Activity implements JsonRestRequestListener {

    private static final String TAG = UsePassesActivity.class.getSimpleName();
    /**
     * Message code that the handler built in setup_nfc matches to show its toast.
     */
    private final int NFC_MESSAGE_SENT = 1;
    /**
     * Reference time for status and window calculations; set in onCreate, so
     * activationWarningDialog measures from creation time, and replaced at the start of
     * activatePasses.
     */
    Calendar currentTime;

    private Passes passes;
    /**
     * Set to true in onPause and never reset, so it tells the caller whether the activity was ever
     * paused before it finished.
     */
    private boolean backgrounded;
    private boolean showBottomText;

    private NfcAdapter mNfcAdapter;
    private Handler mHandler;

    private Timer timer;
    /**
     * End of the display period, set by V3CreateLayoutAndAnimate; onResume uses it to finish late
     * or to re-arm the timer.
     */
    private Calendar expirationTime;
    private RxPermissions rxPermissions;

    private V3Screen mV3Screen;
    private String loadingMessage;

    /**
     * The checks run in order and each failure returns at once: SDK initialized, clock consistent,
     * passes present, offline validity. Only then is the permission prompt shown.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        rxPermissions = new RxPermissions(this);
        backgrounded = false;
        currentTime = new GregorianCalendar();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The same value is passed as flags and mask, so only full screen and keep-screen-on are
        // turned on and the other window flags are left as they were.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A value of 1 forces this window to full brightness while the pass is displayed.
        params.screenBrightness = 1;
        getWindow().setAttributes(params);

        if (!TallatoSDK.isInitialized()) {
            finishWithResult(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED);
            return;
        }

        // Detects a clock moved backwards: if the stored last access is 10:00 and the clock now
        // reads 9:30, the user is logged out and the activity finishes with
        // TIME_INCONSISTENCY_DETECTED.
        Calendar lastTime = UserAccountDatabaseManager.getInstance(this).getLastAccessTime();
        Calendar now = new GregorianCalendar();
        if (lastTime.getTime().after(now.getTime())) {
            TallatoSDK.logout(this);
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED)));
            Intent intent = new Intent();
            intent.putExtra("errors", errors);
            finishWithResult(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED, intent);
            return;
        }

        // These strings are looked up by name in the host application's package, so the app
        // embedding the SDK supplies them; getIdentifier returns 0 when a name is not defined.
        mDateTimeFormatAtId = getResources().getIdentifier("date_time_format_at", "string", getPackageName());
        mActivationWarningMessageSinglePassId = getResources().getIdentifier("activation_warning_message_single_pass", "string", getPackageName());
        mActivationWarningMessageMultiplePassesId = getResources().getIdentifier("activation_warning_message_multiple_passes", "string", getPackageName());

        // Stamped only after the consistency check passes, so the next check in onPause, onResume
        // or onCreate compares against this moment.
        UserAccountDatabaseManager.getInstance(this).insertOrUpdateLastAccessTime(new GregorianCalendar());

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; showBottomText defaults to false when the key is
        // absent.
        showBottomText = extras.getBoolean("showBottomText");
        Log.e(TAG, "onCreate showBottomText" + showBottomText);

        ArrayList<Pass> passesList = extras.getParcelableArrayList("passes");
        passes = new Passes(passesList, null);

        // An empty pass list ends the activity with NO_PASS_SPECIFIED before any network or
        // permission work.
        if (passes == null || passesList.size() < 1) {
            finishWithResult(TallatoSDK.ResponseCode.NO_PASS_SPECIFIED);
            return;
        }

        loadingMessage = extras.getString("loadingMessage");

        // Without a connection the passes are validated against cached copies here, so the user is
        // not prompted for a permission or a warning for passes that cannot be used.
        if (!ApiUtility.internetIsAvailable(UsePassesActivity.this)) {
            Log.d(TAG, "Offline Pass Usage");

            // Refresh the passes from the cache
            passes = PassCacheDatabaseManager.getInstance(UsePassesActivity.this).updatePassesFromCache(passes);
            // The checks run in a fixed order: required enablers, then activation restrictions,
            // then offline usability at the current time. The first failure decides the result
            // code.
            if (!passes.hasRequiredEnablers()) {
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING)));
                Intent intent = new Intent();
                intent.putExtra("errors", errors);
                finishWithResult(TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING, intent);
                return;
            }
            if (!passes.passedActivationRestrictions(now)) {
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION)));
                Intent intent = new Intent();
                intent.putExtra("errors", errors);
                finishWithResult(TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION, intent);
                return;
            }
            if (!passes.isUsableOffline(now)) {
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.PASS_EXPIRED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.PASS_EXPIRED)));
                Intent intent = new Intent();
                intent.putExtra("errors", errors);
                finishWithResult(TallatoSDK.ResponseCode.PASS_EXPIRED, intent);
                return;
            }
        }

        // Warn before activation if any pass is USABLE and either has uses left or no expiration yet.
        boolean showActivationWarning = false;
        // A USABLE pass that has zero allowed uses but already has an expiration does not trigger
        // the warning.
        for (Pass pass : passes.getPasses()) {
            if ((pass.getStatus(now).equals("USABLE")) &&
                    (pass.getAllowedUses() > 0 || pass.getExpiration() == null)) {
                showActivationWarning = true;
                break;
            }
        }

        // Request location permission before activating
        final boolean finalShowActivationWarning = showActivationWarning;
        // The granted flag is never checked, so activation continues whether or not location
        // access was allowed; without a location the coordinates stay at zero.
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (finalShowActivationWarning) {
                            activationWarningDialog();
                        } else {
                            activatePasses();
                        }
                    }
                });

    }

    /**
     * Runs either after the dialog's Yes button or directly from the permission callback. It
     * chooses the local path when the passes are usable offline or there is no connection, and the
     * API path otherwise.
     */
    private void activatePasses() {
        currentTime = new GregorianCalendar();
        Location location = null;

        // For this one organization name no location is read, and on the API path no coordinates
        // are sent.
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            location = GPSTracker.getLocation(this);
        }

        // With no location fix the queued use records "0.0" for both coordinates.
        double lat = 0, lon = 0;

        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
        }

        // Activate locally if the passes are usable offline or there is no connection, otherwise through the API
        try {
            // Example: online with passes that are not usable offline goes to the API, while
            // offline always goes local. The local path re-reads the cache and repeats the
            // onCreate checks because time has moved on since then.
            if (passes.isUsableOffline(currentTime) || !ApiUtility.internetIsAvailable(this)) {
                passes = PassCacheDatabaseManager.getInstance(UsePassesActivity.this).updatePassesFromCache(passes);
                if (!passes.hasRequiredEnablers()) {
                    BMErrors errors = new BMErrors();
                    errors.add(new BMError(TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING)));
                    Intent intent = new Intent();
                    intent.putExtra("errors", errors);
                    finishWithResult(TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING, intent);
                    return;
                }
                if (!passes.passedActivationRestrictions(currentTime)) {
                    BMErrors errors = new BMErrors();
                    errors.add(new BMError(TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION)));
                    Intent intent = new Intent();
                    intent.putExtra("errors", errors);
                    finishWithResult(TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION, intent);
                    return;
                }
                if (!passes.isUsableOffline(currentTime)) {
                    BMErrors errors = new BMErrors();
                    errors.add(new BMError(TallatoSDK.ResponseCode.PASS_EXPIRED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.PASS_EXPIRED)));
                    Intent intent = new Intent();
                    intent.putExtra("errors", errors);
                    finishWithResult(TallatoSDK.ResponseCode.PASS_EXPIRED, intent);
                    return;
                }

                // Every pass is activated against this one weighted event and its uuid, rather
                // than each pass's own event.
                Event event = passes.getWeightedPassEvent().getEvent();
                // A single timestamp is shared by all the uses queued in this batch.
                String timeStamp = ApiUtility.getSFromCalendar(currentTime);
                String eventUuid = event.getUuid();

                // Activate every pass and queue its use for upload
                for (Pass pass : passes.getPasses()) {
                    String passUuid = pass.getUuid();

                    // Activate pass and save it to the cache database
                    pass.activate(currentTime, event);
                    // Each pass is saved as soon as it is activated; the whole collection is saved
                    // again after the loop.
                    PassCacheDatabaseManager.getInstance(this).save(pass);

                    // The auth token is stored with each queued use so that a later batch upload
                    // can send it without the current session.
                    LocalPassUseDatabaseManager.getInstance(this).insertRowIntoQueuedPassUsesTable(
                            passUuid, eventUuid, TallatoSDK.SDKUtility.getAuthToken(), timeStamp,
                            Double.toString(lat), Double.toString(lon));
                }

                // Update passes database with new pass usages
                PassCacheDatabaseManager.getInstance(UsePassesActivity.this).save(passes);

                // Queued uses are uploaded at once only when online; otherwise they stay in the
                // queue table.
                if (ApiUtility.internetIsAvailable(this)) {
                    new SendBatchPassUsesRequest(this).execute();
                }

                // Only the local path shows the pass screen here; the API path shows it from
                // onSuccessfulResponse.
                V3CreateLayoutAndAnimate();
            } else {
                JSONObject content = new JSONObject();

                content.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());

                if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
                    content.put("lat", Double.toString(lat));
                    content.put("lon", Double.toString(lon));
                }

                String url;

                // One pass goes to its own uses endpoint with no uuid in the body; two or more go
                // to the multi endpoint with their uuids in pass_uuids.
                if (passes.getPasses().size() == 1) {
                    String passUuid = passes.getPasses().get(0).getUuid();
                    url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes/" + passUuid + "/uses";
                } else {
                    url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes/multi/uses";
                    JSONArray passesArr = new JSONArray();
                    for (Pass pass : passes.getPasses()) {
                        passesArr.put(pass.getUuid());
                    }
                    content.put("pass_uuids", passesArr);
                }

                // The request object calls back into this activity with the result, so nothing
                // more happens here until a response arrives.
                new JsonRestRequest(this, loadingMessage, UsePassesActivity.this, TallatoSDK.SDKUtility.getAlertOnErrors()).post(url, content);
            }
        } catch (JSONException e) {
            // JSONException can come only from building the request body; it ends the activity
            // with UNEXPECTED_ERROR.
            e.printStackTrace();
            finishWithResult(TallatoSDK.ResponseCode.UNEXPECTED_ERROR);
        }
    }

    /**
     * Cancels the timer so that expireTask cannot fire after the user leaves, and returns
     * RESULT_OK instead of an SDK error code.
     */
    public void onBackPressed() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        finishWithResult(Activity.RESULT_OK);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        super.onDestroy();
    }

    /**
     * Saving the access time on each pause lets the next resume notice a clock set backwards while
     * the app was in the background.
     */
    public void onPause() {
        backgrounded = true;
        UserAccountDatabaseManager.getInstance(this).insertOrUpdateLastAccessTime(new GregorianCalendar());
        super.onPause();
    }

    /**
     * Repeats the clock-rollback check from onCreate. super.onResume is called on every path,
     * including the early returns, because Activity requires it.
     */
    public void onResume() {
        Calendar lastTime = UserAccountDatabaseManager.getInstance(this).
                getLastAccessTime();
        Calendar now = new GregorianCalendar();

        if (lastTime.getTime().after(now.getTime())) {
            TallatoSDK.logout(this);
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED)));
            Intent intent = new Intent();
            intent.putExtra("errors", errors);
            finishWithResult(TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED, intent);
            super.onResume();
            return;
        }

        UserAccountDatabaseManager.getInstance(this).insertOrUpdateLastAccessTime(new GregorianCalendar());

        // expirationTime stays null until the pass screen is shown. If the period ran out while
        // paused the activity finishes at once; a new timer is made only when none exists.
        if (expirationTime != null) {
            if (new GregorianCalendar().getTime().after(expirationTime.getTime())) {
                finishWithResult(TallatoSDK.ResponseCode.V3_DISPLAY_DURATION_EXPIRED);
                super.onResume();
                return;
            } else if (timer == null) {
                timer = new Timer();
                timer.schedule(new expireTask(), expirationTime.getTime());
            }

        }
        if (mV3Screen != null) {
            mV3Screen.checkQrTimer();
        }
        super.onResume();
    }

    /**
     * Resource ids resolved in onCreate from the host package; 0 if the names are missing.
     */
    private int mDateTimeFormatAtId;
    private int mActivationWarningMessageSinglePassId;
    private int mActivationWarningMessageMultiplePassesId;

    /**
     * Finds the earliest end among the USABLE passes. Passes without an expiration use their
     * expiration rule window from currentTime, and use-counted passes use the weighted event's
     * duration rule. Example: ends of 18:00 and 20:00 show 18:00.
     */
    private void activationWarningDialog() {
        Calendar passEnd = null;
        PassEvent weightedPassEvent = null;
        for (Pass pass : passes.getPasses()) {
            String status = pass.getStatus(currentTime);
            if (status.equals("USABLE") && pass.getExpiration() == null && pass.getExpirationRule() != null) {
                Calendar end = pass.getExpirationRule().getWindowEnd(currentTime);
                if (passEnd == null || passEnd.getTime().after(end.getTime())) {
                    passEnd = end;
                }
            } else if (status.equals("USABLE") && pass.getAllowedUses() > 0 && weightedPassEvent == null) {
                weightedPassEvent = passes.getWeightedPassEvent();
                if (weightedPassEvent != null) {
                    Calendar end = weightedPassEvent.getDurationRule().getWindowEnd(currentTime);
                    if (passEnd == null || passEnd.getTime().after(end.getTime())) {
                        passEnd = end;
                    }
                } else {
                    // No weighted event means the passes do not share a common event, so
                    // activation is refused with PASS_EVENTS_DO_NOT_MATCH.
                    BMErrors errors = new BMErrors();
                    errors.add(new BMError(TallatoSDK.ResponseCode.PASS_EVENTS_DO_NOT_MATCH, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.PASS_EVENTS_DO_NOT_MATCH)));
                    Intent intent = new Intent();
                    intent.putExtra("errors", errors);
                    finishWithResult(TallatoSDK.ResponseCode.PASS_EVENTS_DO_NOT_MATCH, intent);
                    return;
                }
            }
        }

        // The resource word is wrapped in quotes so SimpleDateFormat treats its letters as literal
        // text. The result is abbreviated month, day and year, that word, then 12-hour time with
        // seconds and an AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT + " '" + getResources().getString(mDateTimeFormatAtId) + "' " + TIME_FORMAT);
        String endDateTime = null;
        // endDateTime stays null when no pass contributed an end time.
        if (passEnd != null)
            endDateTime = sdf.format(passEnd.getTime());

        String msg;

        // A list of one pass uses the single-pass message and larger lists use the multiple-passes
        // message; both receive the same formatted end time.
        if (passes.getPasses().size() == 1) {
            msg = String.format(getResources().getString(mActivationWarningMessageSinglePassId), endDateTime);
        } else {
            msg = String.format(getResources().getString(mActivationWarningMessageMultiplePassesId), endDateTime);
        }

        String title = TallatoSDK.SDKUtility.getOrganization() + " Ticket";

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activatePasses();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        BMErrors errors = new BMErrors();
                        errors.add(new BMError(TallatoSDK.ResponseCode.USER_CANCELLED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.USER_CANCELLED)));
                        Intent intent = new Intent();
                        intent.putExtra("errors", errors);
                        finishWithResult(TallatoSDK.ResponseCode.USER_CANCELLED, intent);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Shows the pass screen and arms the expiry timer. Only the first pass's earliest use end is
     * used; if it is null the timer is set for now, so the activity finishes with
     * V3_DISPLAY_DURATION_EXPIRED almost immediately.
     */
    private boolean V3CreateLayoutAndAnimate() {

        mV3Screen = new V3Screen(this, passes);
        mV3Screen.setEnableFooterExpirationDate(showBottomText);
        setContentView(mV3Screen);

        Calendar expCal = passes.getPasses().get(0).getEarliestPassUseEnd(currentTime);

        if (expCal == null)
            expCal = new GregorianCalendar();

        // Any earlier timer is cancelled first so that at most one expireTask is pending.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        timer = new Timer();
        timer.schedule(new expireTask(), expCal.getTime());
        // Kept so that onResume can compare the end against the clock after a pause.
        expirationTime = expCal;
        return true;
    }

    /**
     * Replaces the in-memory passes with those parsed from the server response, which also clears
     * and rewrites the cache, saves them again and shows the pass screen.
     */
    public void onSuccessfulResponse(JsonResponse response) {
        Log.d(TAG, "onSuccessfulResponse() called with: response = [recievedResponse]");
        try {
            passes = PassCacheDatabaseManager.getInstance(this).parseJsonResponseAndSaveWithDBClear(response);
            Calendar currentExpiration = passes.getEarliestExpiration();
            if (currentExpiration != null) {
                Calendar expirationCloned = new GregorianCalendar();
                expirationCloned.setTime(currentExpiration.getTime());
                expirationCloned.setTimeZone(TimeZone.getDefault());
                SimpleDateFormat expirationText = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                expirationText.format(expirationCloned.getTime());
            }
            PassCacheDatabaseManager.getInstance(UsePassesActivity.this).save(passes);
            if (!V3CreateLayoutAndAnimate()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle("Example Transit Mobile Ticket");
                builder.setMessage("Sorry, we were unable to display your pass.  Please contact technical support.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishWithResult(TallatoSDK.ResponseCode.UNABLE_TO_DISPLAY);
                    }
                });
                builder.show();
            }
        } catch (JSONException e) {
            // A parse or storage failure shows an error dialog and finishes with
            // UNABLE_TO_DISPLAY.
            e.printStackTrace();
            ApiUtility.popDialog(this, "Activation Error", "There was an error activating your pass. Please try again.", "Ok");
            finishWithResult(TallatoSDK.ResponseCode.UNABLE_TO_DISPLAY);
        } catch (IOException e) {
            e.printStackTrace();
            ApiUtility.popDialog(this, "Activation Error", "There was an error activating your pass. Please try again.", "Ok");
            finishWithResult(TallatoSDK.ResponseCode.UNABLE_TO_DISPLAY);
        }
    }

    /**
     * handleSpecialErrors returning true means it dealt with the error itself and the activity
     * stays open; otherwise the activity finishes with API_ERROR and the parsed errors as an
     * extra.
     */
    public void onErroneousResponse(JsonResponse response) {
        BMErrors errors = new BMErrors(response);
        boolean result = TallatoSDK.SDKUtility.handleSpecialErrors(this, errors);
        if (!result) {
            Intent intent = new Intent();
            intent.putExtra("errors", errors);
            finishWithResult(TallatoSDK.ResponseCode.API_ERROR, intent);
        }
    }

    /**
     * Every exit goes through here, so the caller always gets the backgrounded flag alongside the
     * result code and any errors extra.
     */
    private void finishWithResult(int result, Intent intent) {
        intent.putExtra("backgrounded", backgrounded);
        setResult(result, intent);
        finish();
    }

    private void finishWithResult(int result) {
        finishWithResult(result, new Intent());
    }

    /**
     * LLL is the stand-alone abbreviated month name; TIME_FORMAT uses a 12-hour clock followed by
     * the AM/PM marker.
     */
    private static final String DATE_FORMAT = "LLL d, yyyy";
    private static final String TIME_FORMAT = "h:mm:ssa";

    /**
     * Scheduled on a java.util.Timer, so run executes on the timer's own thread when the display
     * period ends.
     */
    class expireTask extends TimerTask {
        public void run() {
            finishWithResult(TallatoSDK.ResponseCode.V3_DISPLAY_DURATION_EXPIRED);
        }
    }

    /**
     * getDefaultAdapter returns null on devices without NFC. The handler reacts only to
     * NFC_MESSAGE_SENT and ignores every other message code.
     */
    private void setup_nfc() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case NFC_MESSAGE_SENT:
                        Toast.makeText(getApplicationContext(), "Message sent!", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
    }


    /**
     * Builds a MIME media record whose type is the ASCII bytes of mimeType, with an empty id and
     * the payload as given.
     */
    private static NdefRecord createRecord(String mimeType, byte[] payload) {
        byte[] mimeBytes = mimeType.getBytes(Charset.forName("US-ASCII"));
        return new NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeBytes, new byte[0], payload);
    }
}
