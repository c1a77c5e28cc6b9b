/*
 * Displays a pass's visual template in a WebView, activates the passes and turns activation and
 * server outcomes into error dialogs. onCreate reads the passes from the fragment arguments.
 * onViewCreated asks the presenter whether they can be shown, loads the visual template, inlines
 * its JavaScript libraries into the HTML and hands the HTML to the presenter. continueWithV3Setup
 * prepares the V3 data and loads template.html from the app files directory. When that page
 * finishes, user and pass JSON are passed to its initialize() function. Activation requests report
 * back through onSuccessfulResponse or onErroneousResponse; success starts the display timer and
 * calls the page's indicateActivation(). The callbacks share passes, passesList, eventUuidJs,
 * passesObjectJs and passesActivationAlreadyCalled.
 */
package co.tallato.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequestListener;
import co.tallato.sdk.Helpers.LongLog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.json.JSONException;

import rx.functions.Action1;

/**
 * Fragment that is both the Mosby view for V3_Html_Presenter and the REST listener passed to
 * presenter.activatePasses, so activation results come back into this class.
 */
public class V3_Html_ViewImpl extends MvpFragment<V3_Html_View, V3_Html_Presenter> implements V3_Html_View, JsonRestRequestListener {
    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = this.getClass().getSimpleName();
    private WebView webView;
    private RxPermissions rxPermissions;
    private ArrayList<Pass> passesList;
    private Passes passes;
    private Bitmap mV3Bitmap;
    private V3 mV3;
    /**
     * Static, so one application context is shared by every instance; newInstance sets it.
     */
    public static Context context;
    private String htmlSource;
    /**
     * jsLibs holds the raw libraries, formatedJsLibs the same libraries wrapped in script tags,
     * and formatedJsAsString their concatenation in list order.
     */
    private ArrayList<JavascriptLibrary> jsLibs = new ArrayList<JavascriptLibrary>();
    private ArrayList<JavascriptLibrary> formatedJsLibs = new ArrayList<JavascriptLibrary>();
    private String formatedJsAsString = "";
    /**
     * Taken once when the fragment is constructed; every status, timing and timer check uses this
     * same instant rather than the current clock.
     */
    private Calendar currentTime = new GregorianCalendar();
    private String userObjectJs = null;
    private String passesObjectJs = null;
    private String eventUuidJs = null;
    /**
     * Keeps the TalkBack announcement to one per fragment even if the template page finishes
     * loading again.
     */
    private boolean isAccessibilityAnnounced = false;
    private ArrayList<String> animation_images = new ArrayList<String>();
    private RelativeLayout splashScreen;
    private VisualPassTemplate vpt;
    /**
     * Set once activatePasses has been requested, so reloadAfterPostActivation does not send a
     * second request for USABLE passes; onViewCreated resets it.
     */
    private boolean passesActivationAlreadyCalled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RxPermissions is bound to the host activity, so it is created here once the activity is
        // available.
        rxPermissions = new RxPermissions(getActivity());
        // Fragments without arguments are rejected; newInstance is the path that fills in the
        // "passes" key read below.
        if (getArguments() == null)
            throw new RuntimeException("No passes specified for activation.");
        else {
            Bundle arguments = getArguments();
            Log.d(TAG, "getArgurments()! = null)");
            passesList = arguments.getParcelableArrayList("passes");
            for (Pass i : passesList) {
                Log.e(TAG, "onCreate: IATA : " + i.getIataPayload());
            }
            // The parcelled list is wrapped together with a null second argument; later code reads
            // passes from this wrapper.
            passes = new Passes(passesList, null);
            // Sets the window to full brightness (1F is the top of the 0 to 1 range) for as long
            // as this window keeps these attributes.
            WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
            layout.screenBrightness = 1F;
            getActivity().getWindow().setAttributes(layout);
        }
    }

    public static V3_Html_ViewImpl newInstance(ArrayList<Pass> passes, Context context) {
        Bundle args = new Bundle();
        V3_Html_ViewImpl fragment = new V3_Html_ViewImpl();
        // Stores the application context, not the passed context itself, in the shared static
        // field.
        V3_Html_ViewImpl.context = context.getApplicationContext();
        args.putParcelableArrayList("passes", passes);
        fragment.setArguments(args);
        return fragment;
    }

    private int MAX_VALUE = 9999;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_v3_html_viewimpl, container, false);
        webView = (WebView) v.findViewById(R.id.webView);
        splashScreen = (RelativeLayout) v.findViewById(R.id.preactivationscreen);
        // Routes the page's console output to Logcat and stdout; returning true marks each message
        // as handled.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Log.d("York ", cmsg.message() + " -- From line "
                        + cmsg.lineNumber() + " of "
                        + cmsg.sourceId());
                System.out.println(cmsg.message());
                return true;
            }
        });
        return v;
    }

    /**
     * Returns true only if there is a weighted pass event, its V3 list is non-null, and every
     * entry is non-null with currentTime inside its start and end. An empty list returns true.
     * Both ends are inclusive: start 10:00, end 12:00 and now 12:00 passes, but now 13:00 fails
     * because the end is before now. An out-of-window entry also shows the activation-restriction
     * dialog before returning false.
     */
    private boolean isPassesHaveCorrectV3Timings() {
        boolean result = true;
        PassEvent weightedPassEvent = passes.getWeightedPassEvent();
        if (weightedPassEvent != null) {
            ArrayList<V3> v3timings = weightedPassEvent.getEvent().getV3();
            if (v3timings != null) {
                for (V3 v3 : v3timings) {
                    if (v3 != null) {
                        if (v3.getTimeStart().getTime().after((currentTime.getTime())) || v3.getTimeEnd().getTime().before((currentTime.getTime()))) {
                            // PASS_ACTIVATION_RESTRICTION
                            handleResponseCode(TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION);
                            result = false;
                            break;
                        }
                    } else {
                        result = false;
                        break;
                    }
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**
         * Check if we can display the next/other v3 if we have? Yes -> insert the html code into webview otherwise display the loading splash.
         */
        if (presenter.checkIfPassCanBeDisplayed(passes, passesList, getActivity(), currentTime, getActivity())) {
            this.passesActivationAlreadyCalled = false;
            try {
                // Only the first template is used. An empty list throws IndexOutOfBoundsException,
                // caught below and shown as the missing-dependencies dialog, as is an empty
                // V3template lookup inside getVisualPassTemplate.
                vpt = getVisualPassTemplate().get(0);
                if (vpt.getPreactivationRequired()) {
                    if (passes.getWeightedPassEvent() != null) {
                        // Stored early so the uuid is ready when initialize() is called after the
                        // page loads.
                        this.eventUuidJs = passes.getWeightedPassEvent().getEvent().getUuid();
                    }
                    // activatePasses runs in the permission callback whether or not location was
                    // granted, because the granted value is never checked.
                    rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    presenter.activatePasses(getActivity(), currentTime, passes, null, V3_Html_ViewImpl.this);
                                    passesActivationAlreadyCalled = true;
                                }
                            });
                }
            } catch (IndexOutOfBoundsException e) {
                showErrorDialog(R.string.missing_dependencies);
                return;
            }
            htmlSource = vpt.getHtml_source();
            jsLibs = vpt.getJsLibraries();
            // Any null library, or a source that is null, the text "null" or empty, stops setup
            // with a dialog before any HTML is built.
            for (JavascriptLibrary jsLib : jsLibs) {
                if (jsLib == null || jsLib.getSource() == null || jsLib.getSource().equals("null") || jsLib.getSource().equals("")) {
                    showErrorDialog(R.string.missing_dependencies);
                    return;
                }
            }
            for (JavascriptLibrary jsLib : jsLibs) {
                // Wraps each source in a script element using a literal replace: a source of a()
                // becomes <script>a()</script>.
                formatedJsLibs.add(new JavascriptLibrary(jsLib.getUuid(), jsLib.getFilename(), jsLib.getUrl(), "<script>%%</script>".replace("%%", jsLib.getSource())));
            }
            for (JavascriptLibrary jsLib : formatedJsLibs) {
                formatedJsAsString = formatedJsAsString.concat(jsLib.getSource());
            }
            // Every %%JS_Libraries%% placeholder is replaced by all script elements, in template
            // order.
            htmlSource = htmlSource.replace("%%JS_Libraries%%", formatedJsAsString);
            // initializeWebView later loads template.html from the app files directory.
            presenter.saveHtml(htmlSource, getActivity());
        } else {
            showLoadingSplash();
        }
    }

    @Override
    public V3_Html_PresenterImpl createPresenter() {
        // Mosby calls this to create the presenter the fragment uses.
        return new V3_Html_PresenterImpl();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the last access time and stops the pending display-expiry task while the
        // fragment is paused.
        presenter.insertOrUpdateLastAccessTime(getActivity());
        presenter.cancleExpireTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fraud checks and access-time updates run only for a logged-in user.
        if (TallatoSDK.isLoggedIn()) {
            presenter.checkForFraud(getActivity());
            Log.d(TAG, "checkForFraud() called with: presenter");
            presenter.insertOrUpdateLastAccessTime(getActivity());
            Log.d(TAG, "insertOrUpdateLastAccessTime() called with: presenter");
        }
        // Returns true only for ACTION_MOVE, consuming drags so the page cannot be scrolled while
        // taps still reach the WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void continueWithV3Setup() {
        // setUpViews runs first so mV3 is filled in before the page can trigger
        // showV3ForTheActivatedPasses, which reads it.
        setUpViews();
        initializeWebView();
    }

    @Override
    public void getExpiryTask() {
        // Hops to the UI thread because handling the code shows a dialog, which has to be built
        // there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleResponseCode(TallatoSDK.ResponseCode.V3_DISPLAY_DURATION_EXPIRED);
            }
        });
    }

    /**
     * Looks up the first pass's V3template rows, takes the first row's uuid and loads its visual
     * templates. No rows throws IndexOutOfBoundsException. A JSONException yields an empty list,
     * which makes the caller's get(0) throw and show the missing-dependencies dialog.
     */
    private ArrayList<VisualPassTemplate> getVisualPassTemplate() {
        PassCacheDatabaseManager passCacheDatabaseManager = PassCacheDatabaseManager.getInstance(getActivity());
        ArrayList<V3template> v3templates = passCacheDatabaseManager.getV3template(passesList.get(0).getUuid());
        V3template v3template = v3templates.get(0);
        String uuid = v3template.getUuid();
        Log.d(TAG, uuid);
        ArrayList<VisualPassTemplate> v3TemplateFromDB = null;
        try {
            v3TemplateFromDB = passCacheDatabaseManager.getVisualPassTemplate(uuid);
        } catch (JSONException e) {
            e.printStackTrace();
            v3TemplateFromDB = new ArrayList<VisualPassTemplate>();
        }
        return v3TemplateFromDB;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView() {
        // The template runs scripts, may open windows and uses DOM storage. Text zoom is pinned at
        // 100 so the system font scale does not resize the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {
            // Belongs to this client instance, so once set it stays set for any later page finish
            // handled by it.
            boolean showActivationWarning = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (passes.getWeightedPassEvent() != null) {
                    eventUuidJs = passes.getWeightedPassEvent().getEvent().getUuid();
                }
                // Refreshed from passes, which updatePasses may have replaced since creation.
                passesList = passes.getPasses();
                passesObjectJs = TallatoSDK.getGson().toJson(passesList);
                // The signed-in user and their account photo, as the template's initialize() expects.
                User user = TallatoSDK.SDKUtility.getUserInfo();
                UserPhoto photo = TallatoSDK.SDKUtility.getUserPhoto();
                JsonObject userJson = new JsonObject();
                userJson.addProperty("email", user.getEmail());
                userJson.addProperty("full_name", user.getFullName());
                userJson.addProperty("timezone", user.getTimezone().getID());
                userJson.addProperty("username", user.getUsername());
                userJson.addProperty("uuid", user.getUuid());
                userJson.addProperty("photo", photo == null ? "" : photo.getData());
                userJson.addProperty("photo_status", photo == null ? "missing" : photo.getStatus());
                // Escapes for a single-quoted JavaScript string, doubling backslashes first so the
                // escapes added next are not doubled: {"a":"it's"} becomes '{\"a\":\"it\'s\"}'.
                userObjectJs = userJson.toString().replace("\\", "\\\\");
                userObjectJs = userObjectJs.replace("\"", "\\\"");
                userObjectJs = userObjectJs.replace("'", "\\'");
                userObjectJs = "'" + userObjectJs + "'";
                // Passes JSON only has backslashes doubled; its double quotes are left as they are
                // inside the single quotes.
                passesObjectJs = passesObjectJs.replace("\\", "\\\\");
                passesObjectJs = "'" + passesObjectJs + "'";
                // The callback can fire after the fragment is detached; with no activity nothing
                // further is done.
                if (getActivity() != null) {
                    if (url.equals("file://" + getActivity().getFilesDir() + "/template.html")) {
                        if (!isAccessibilityAnnounced) {
                            view.announceForAccessibility(getString(R.string.v3_talkback));
                            isAccessibilityAnnounced = true;
                        }
                        // Calls the page's initialize(user, passes, eventUuid); a null eventUuidJs
                        // reaches the page as the text "null".
                        webView.loadUrl("javascript:initialize(" + userObjectJs + "," + passesObjectJs + ",\"" + eventUuidJs + "\")  ");
                        LongLog.d(TAG, passesObjectJs);


                        // The first pass that is USABLE at currentTime and has allowedUses of at
                        // least 0 or no expiration switches to warning mode. The splash is hidden
                        // and checkNumberOfPasses is left to the page's activated redirect; if no
                        // pass matches, it is called directly.
                        for (Pass p : passes.getPasses()) {
                            if (p.getStatus(currentTime).equals("USABLE") && (p.getAllowedUses() >= 0 || p.getExpiration() == null)) {
                                //check if the pass status is USABLE, if it is, dont call checkNumberOfPasses
                                Log.d(TAG, "Pass is USABLE but hasn't been previously activated, show the warning message");
                                showActivationWarning = true;
                                hideLoadingSplash();
                                break;
                            }
                        }
                        if (!showActivationWarning) {
                            presenter.checkNumberOfPasses(passes, passesList, getActivity(), currentTime, getActivity(), V3_Html_ViewImpl.this);
                        }
                    }
                }
                LongLog.d(TAG, "javascript:initialize(" + userObjectJs + "," + passesObjectJs + ",\"" + eventUuidJs + "\")  ");
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The base WebViewClient cancels the load on an SSL error; the dialog only informs
                // the user, and its Cancel button just dismisses it.
                super.onReceivedSslError(view, handler, error);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Only logs; the handler is neither given credentials nor cancelled here.
                Log.d(TAG, "onReceivedHttpAuthRequest()");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.d(TAG, "onReceivedHttpError() called with: view = [" + view + "], request = [" + request + "], errorResponse = [" + errorResponse + "]");
                // Any HTTP error response stops loading the whole page.
                webView.stopLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading() called with: url = [" + url + "]");
                if (getActivity() != null) {
                    if (url.equals("file://" + getActivity().getFilesDir() + "/pass_action%7Cactivated") || url.equals("file://" + getActivity().getFilesDir() + "/pass_action|activated")) {
                        Log.d(TAG, "we detected the redirect");
                        presenter.checkNumberOfPasses(passes, passesList, getActivity(), currentTime, getActivity(), V3_Html_ViewImpl.this);
                        return true;
                    } else if (url.equals("file://" + getActivity().getFilesDir() + "/pass_action%7Cdismissed") || url.equals("file://" + getActivity().getFilesDir() + "/pass_action|dismissed")) {
                        getActivity().finish();
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        if (getActivity() != null) {
            // Loading the template is what later triggers onPageFinished and the initialize()
            // call.
            webView.loadUrl("file:///" + getActivity().getFilesDir() + "/template.html");
        }
    }

    @Override
    public void hideLoadingSplash() {
        splashScreen.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingSplash() {
        splashScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUpViews() {
        Log.d(TAG, "setUpViews()");
        try {
            mV3 = presenter.getV3FromPasses(passes, getActivity());
            if (mV3 != null) {
                animation_images = mV3.getAnimationImageUuids();
                mV3Bitmap = presenter.getBitmapFromV3(mV3, getActivity());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void passesAreReadyToActivate() {
        if (mV3 != null) {
            Log.e(TAG, "mV3 != null);");
            reloadAfterPostActivation();
        } else {
            Log.e(TAG, "mV3 == null);");
            reloadAfterPostActivation();
            //TODO Handle MV3 == null.
        }
    }

    /**
     * True on the first pass whose status is "USING" (status without a time argument) that has the
     * weighted pass event with no duration expiration; otherwise false.
     */
    public boolean getIfPassEventIsActive() {
        boolean isActive = false;
        for (Pass p : passes.getPasses()) {
            for (PassEvent passEvent : p.getPassEvents()) {
                if (p.getStatus().equals("USING")) {
                    if (passEvent.equals(passes.getWeightedPassEvent()) && passEvent.getDurationExpiration() == null) {
                        isActive = true;
                        return isActive;
                    }
                }
            }
        }
        return false;
    }

    private void reloadAfterPostActivation() {
        // && binds tighter than ||, so this reads (not yet activated and the passes JSON text
        // contains "USABLE") or an event is active. With the flag already set and an event active,
        // activatePasses is called again.
        if (!this.passesActivationAlreadyCalled && passesObjectJs.contains("USABLE") || this.getIfPassEventIsActive()) {
            presenter.activatePasses(getActivity(), currentTime, passes, null, V3_Html_ViewImpl.this);
            this.passesActivationAlreadyCalled = true;
        }
        // Runs whether or not activation was requested.
        showV3ForTheActivatedPasses();
    }

    private void showV3ForTheActivatedPasses() {
        // Without mV3 both values stay empty, so the page receives '' as the V3 data.
        String filteredBase64Image = "";
        String v3DataEms = "";
        if (mV3 != null) {
            v3DataEms = TallatoSDK.getGson().toJson(mV3, V3.class);
            PassCacheDatabaseManager dbManager = PassCacheDatabaseManager.getInstance(getActivity());
            // Index 0 selects the first animation image as base64.
            filteredBase64Image = dbManager.getBase64AnimationImage(mV3, 0);
        }
        v3DataEms = v3DataEms.replace("\\", "\\\\");
        v3DataEms = v3DataEms.replace("\"", "\\\"");
        v3DataEms = ("'" + v3DataEms + "'");
        ArrayList<Pass> passes1 = passes.getPasses();
        // Sorts the list returned by passes.getPasses() in place with PassUseComparator before it
        // is serialized.
        Collections.sort(passes1, new PassUseComparator());
        for (Pass p : passes1) {
        }
        // Local variable that shadows the field, so the JSON built in onPageFinished is left
        // untouched.
        String passesObjectJs = TallatoSDK.getGson().toJson(passes1);
        passesObjectJs = passesObjectJs.replace("\\", "\\\\");
        passesObjectJs = ("'" + passesObjectJs + "'");
        // Version "2" templates get indicateActivation(passes, image, {}) once for each pass event
        // of the current event uuid that has a duration expiration, so two such passes give two
        // calls. Any other version, or a null template, gets indicateActivation(v3Data, {}) once.
        if (vpt != null && vpt.getVersion().equals("2")) {
            for (Pass p : passes.getPasses()) {
                for (PassEvent passEvent : p.getPassEvents()) {
                    if (passEvent.getEvent().getUuid().equals(eventUuidJs) && passEvent.getDurationExpiration() != null) {
                        LongLog.d(TAG, "javascript:indicateActivation(" + passesObjectJs + ",'" + filteredBase64Image + "',{})  ");
                        webView.loadUrl("javascript:indicateActivation(" + passesObjectJs + ",'" + filteredBase64Image + "'" + ",{})  ");
                    }
                }
            }
        } else {
            webView.loadUrl("javascript:indicateActivation(" + v3DataEms + ",{})  ");
        }
        // The splash is hidden on both template paths.
        hideLoadingSplash();
    }

    @Override
    public void updatePasses(Passes passes) {
        // removeAll with a singleton null removes every null entry, in place on the incoming list:
        // [p1, null, p2, null] becomes [p1, p2].
        Collection<Pass> nullpasses = Collections.singleton(null);
        passes.getPasses().removeAll(nullpasses);
        this.passes = passes;
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        // Only the first error's code is handled; any exception while reading it, such as an empty
        // error list or a failed cast, falls back to API_ERROR.
        Log.d(TAG, "onErroneousResponse() called with: response = [" + response.toString() + "]");
        BMErrors errors = new BMErrors(response);
        try {
            String string_response_code = TallatoSDK.ResponseCode.getResultMessage(((BMError) errors.getErrors().get(0)).getCode());
            Log.d(TAG, string_response_code);
            handleResponseCode(((BMError) errors.getErrors().get(0)).getCode());
        } catch (Exception e) {
            handleResponseCode(TallatoSDK.ResponseCode.API_ERROR);
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        Log.d(TAG, "onSuccessfulResponse() called with: response = [" + response.toString() + "]");
        // Order matters: the database is updated first, so setUpViews re-reads mV3 from the new
        // data before the display timer is started from currentTime and the page is updated.
        presenter.updateDatabaseWithResponseFromJson(getActivity(), passes, response);
        setUpViews();
        Log.d(TAG, "currentTime = " + currentTime.toString());
        Log.e(TAG, "onSuccessfulResponse: set timer");
        presenter.setUpDisplayDurationTimer(passes, currentTime);
        passesAreReadyToActivate();
    }

    @Override
    public void handleResponseCode(int responseCode) {
        // Each error case shows a dialog whose OK button finishes the activity. SUCCESS rechecks
        // the passes instead, time inconsistency logs out before its dialog, session expiry logs
        // out on OK, and unknown codes are only logged.
        switch (responseCode) {
            case TallatoSDK.ResponseCode.SUCCESS: // SUCCESS
                Log.d(TAG, "handleResponseCode() SUCCESS");
                presenter.checkNumberOfPasses(passes, passesList, getActivity(), currentTime, getActivity(), this);
                break;
            case TallatoSDK.ResponseCode.API_ERROR: // API_ERROR
                Log.d(TAG, "handleResponseCode() API_ERROR");
                String api_error_message = TallatoSDK.ResponseCode.getResultMessage(responseCode);
                Toast.makeText(getActivity(), api_error_message, Toast.LENGTH_LONG).show();
                showErrorDialog(R.string.api_error);
                break;
            case TallatoSDK.ResponseCode.NO_PASS_SPECIFIED: // NO_PASS_SPECIFIED
                Log.d(TAG, "handleResponseCode() NO_PASS_SPECIFIED");
                TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(R.string.no_pass_specified);
                break;
            case TallatoSDK.ResponseCode.PASS_EVENTS_DO_NOT_MATCH: // PASS_EVENTS_DO_NOT_MATCH
                Log.d(TAG, "handleResponseCode() PASS_EVENTS_DO_NOT_MATCH");
                TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(R.string.pass_events_dont_match);
                break;
            case TallatoSDK.ResponseCode.PASS_REQUIRED_ENABLER_MISSING: // PASS_REQUIRED_ENABLER_MISSING
                Log.d(TAG, "handleResponseCode() PASS_REQUIRED_ENABLER_MISSING");
                TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(R.string.pass_required_enabler_missing);
                break;
            case TallatoSDK.ResponseCode.TIME_INCONSISTENCY_DETECTED: // TIME_INCONSISTENCY_DETECTED
                Log.d(TAG, "handleResponseCode() TIME_INCONSISTENCY_DETECTED");
                String time_inconsistancy_message = TallatoSDK.ResponseCode.getResultMessage(responseCode);
                TallatoSDK.logout(getActivity());
                showErrorDialog(R.string.time_inconsistancy);
                break;
            case TallatoSDK.ResponseCode.PASS_ACTIVATION_RESTRICTION: // PASS_ACTIVATION_RESTRICTION
                Log.d(TAG, "handleResponseCode() PASS_ACTIVATION_RESTRICTION");
                String pass_activation_restriction_error_message = TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(R.string.pass_activation_restriction);
                break;
            case TallatoSDK.ResponseCode.UNEXPECTED_ERROR: // UNEXPECTED_ERROR
                Log.d(TAG, "handleResponseCode() UNEXPECTED_ERROR");
                String unexpected_error_message = TallatoSDK.ResponseCode.getResultMessage(responseCode);
                Toast.makeText(getActivity(), unexpected_error_message, Toast.LENGTH_LONG).show();
                showErrorDialog(R.string.unexpected_error);
                break;
            case TallatoSDK.ResponseCode.V3_DISPLAY_DURATION_EXPIRED: // V3_DISPLAY_DURATION_EXPIRED
                Log.d(TAG, "handleResponseCode() V3_DISPLAY_DURATION_EXPIRED");
                String v3_display_duration_expired_error_message = TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(R.string.v3_display_duration_expired);
                break;
            case TallatoSDK.ResponseCode.PASS_EXPIRED: // PASS_EXPIRED
                Log.d(TAG, "handleResponseCode() PASS_EXPIRED");
                String pass_expired_message = TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(R.string.pass_expired);
                break;
            case TallatoSDK.ResponseCode.SESSION_HAS_EXPIRED: // session expired
                Log.d(TAG, "handleResponseCode() Session expired ");
                String session_expired_message = TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialogWithExitApp(session_expired_message);
                break;
            case TallatoSDK.ResponseCode.PASS_STATUS_SPOILED: // PASS_STATUS_SPOILED
                Log.d(TAG, "handleResponseCode() PASS_STATUS_SPOILED ");
                showErrorDialog(R.string.pass_status_spoiled);
                break;
            case TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE: // NETWORK_NOT_AVAILABLE
                Log.d(TAG, "handleResponseCode() NETWORK_NOT_AVAILABLE ");
                String network_unavailable = TallatoSDK.ResponseCode.getResultMessage(responseCode);
                showErrorDialog(network_unavailable);
                break;
            default:
                Log.d(TAG, "handleResponseCode() default");
                break;
        }
    }

    /**
     * Made non-cancelable after it is shown, so only OK closes it, and that finishes the host
     * activity.
     */
    protected void showErrorDialog(@StringRes int stringID) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_error)
                .content(stringID)
                .negativeText(R.string.dialog_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).show().setCancelable(false);
    }

    /**
     * Same as the resource-based dialog, but with message text such as a server result message.
     */
    protected void showErrorDialog(String string) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_error)
                .content(string)
                .negativeText(R.string.dialog_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).show().setCancelable(false);
    }

    /**
     * Logs the user out before finishing the activity when OK is pressed.
     */
    private void showErrorDialogWithExitApp(String string) {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_error)
                .content(string)
                .negativeText(R.string.dialog_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.cancel();
                        TallatoSDK.logout(getActivity());
                        getActivity().finish();
                    }
                }).show().setCancelable(false);
    }
}
