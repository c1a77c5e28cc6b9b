/*
 * Shows the login page in a WebView and turns its redirect into a stored auth token. onCreate
 * first checks that the SDK is initialized and the network is up; if a token is already set it
 * only sends queued pass uses, refreshes user info and finishes with RESULT_OK. Otherwise it
 * builds the login URL from app and device parameters plus a random state value, and MyWebClient
 * inspects each finished page: when the URL carries that same state and an access_token, the token
 * is saved, the notification and tile databases are cleared, user info is requested and the
 * activity finishes. Each exit goes through finishWithResult, so the caller gets a result code.
 */
package co.tallato.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import co.tallato.sdk.Api.ApiUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.GregorianCalendar;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

/**
 * A LoginActivity is the activity that Tallato SDK will use to present the user with the login screen.
 */
public class LoginActivity extends FragmentActivity implements GetUserInfoRequest.GetUserInfoRequestListener {

    private static final String TAG = LoginActivity.class.getSimpleName();

    private WebView mWebview;
    private ProgressDialog mDialog;

    private String fullUrl;

    /**
     * Bundle key under which mSignInProgress, one of the three STATE values, survives recreation.
     */
    private static final String SAVED_PROGRESS = "sign_in_progress";
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_SIGN_IN = 1;
    private static final int STATE_IN_PROGRESS = 2;

    /**
     * Request code shared by startIntentSenderForResult and the check in onActivityResult.
     */
    private static final int RC_SIGN_IN = 0;

    /**
     * Id passed to showDialog; onCreateDialog ignores the id and always builds the play services
     * error dialog.
     */
    private static final int DIALOG_PLAY_SERVICES_ERROR = 0;

    private int mSignInProgress;

    private PendingIntent mSignInIntent;

    private int mSignInError;

    /**
     * These ids are looked up by name in onCreate; getIdentifier returns 0 when the host app has
     * no such string.
     */
    private int mPlayServicesErrorId;
    private int mFacebookAuthTokenId;
    private int mFacebookNamespaceId;
    private int mSignedInAsId;
    private int mCloseId;
    private LinearLayout container_layout;
    private String googlePlusToken;
    private String googlePlusName;
    private String googlePlusScopes = "oauth2:https://www.googleapis.com/auth/userinfo.email " +
            " https://www.googleapis.com/auth/userinfo.profile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the state saved in onSaveInstanceState; on a fresh start it keeps the int
        // default, which equals STATE_DEFAULT.
        if (savedInstanceState != null) {
            mSignInProgress = savedInstanceState
                    .getInt(SAVED_PROGRESS, STATE_DEFAULT);
        }

        // Returns before any SDK database is touched when the SDK is not set up.
        if (!TallatoSDK.isInitialized()) {
            finishWithResult(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED);
            return;
        }

        // always update last access time on start
        UserAccountDatabaseManager.getInstance(this).insertOrUpdateLastAccessTime(new GregorianCalendar());

        if (!ApiUtility.internetIsAvailable(this)) {
            finishWithResult(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE);
        } else {
            // check if an auth token is already available
            if (TallatoSDK.SDKUtility.getAuthToken() != null && !TallatoSDK.SDKUtility.getAuthToken().equals("")) {
                // A non-empty stored token skips the web login entirely; the requests started here
                // report through callbacks after the activity has finished.
                getUserInfo();
                finishWithResult(RESULT_OK);
            } else {
                mFacebookAuthTokenId = getResources().getIdentifier("facebook_authtoken", "string", getPackageName());
                mFacebookNamespaceId = getResources().getIdentifier("facebook_namespace", "string", getPackageName());
                mSignedInAsId = getResources().getIdentifier("signed_in_as", "string", getPackageName());
                mPlayServicesErrorId = getResources().getIdentifier("play_services_error", "string", getPackageName());
                mCloseId = getResources().getIdentifier("close", "string", getPackageName());

                mWebview = new WebView(LoginActivity.this);
                mWebview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mWebview.setBackgroundColor(Color.WHITE);
                mWebview.getSettings().setJavaScriptEnabled(true);

                container_layout = new LinearLayout(this);
                container_layout.addView(mWebview);

                setContentView(container_layout);

                String loginUrl = TallatoSDK.SDKUtility.getLoginUrl();

                String app_version = TallatoSDK.SDKUtility.getAppVersion();
                String aii = IdentifiersDatabaseManager.getInstance(this).getAttribute("aii");
                String osi = TallatoSDK.SDKUtility.getDeviceOsi();
                String os_version = android.os.Build.VERSION.RELEASE;

                // A fresh random value per attempt; onPageFinished accepts a token only from a URL
                // that echoes this exact value.
                String state = UUID.randomUUID().toString();

                String device_model = null;
                String sTime = null;
                try {
                    // Model and device time are URL-encoded as they can hold spaces or reserved
                    // characters; the other parameters are appended as they are.
                    device_model = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
                    sTime = URLEncoder.encode(ApiUtility.getSFromCalendar(new GregorianCalendar()), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // An encoding failure finishes the activity with UNEXPECTED_ERROR.
                    finishWithResult(TallatoSDK.ResponseCode.UNEXPECTED_ERROR);
                }
                String device_os = "android";

                // Every parameter starts with &, so loginUrl is expected to end in an existing
                // query string.
                fullUrl = loginUrl + "&app_version=" + app_version + "&aii=" + aii
                        + "&osi=" + osi + "&device_model=" + device_model
                        + "&device_os=" + device_os + "&device_os_version=" + os_version
                        + "&device_time=" + sTime + "&state=" + state;

                // The client gets the state so it can check the redirect against it.
                mWebview.setWebViewClient(new MyWebClient(state));
                mWebview.loadUrl(fullUrl);

                // The progress dialog stays up until the first page finishes loading.
                mDialog = new ProgressDialog(LoginActivity.this);
                mDialog.setMessage("Loading");
                mDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always ends the login with USER_CANCELLED rather than going back inside the
        // WebView.
        finishWithResult(TallatoSDK.ResponseCode.USER_CANCELLED);
    }

    private void finishWithResult(int resultCode) {
        // The result has to be set before finish for the calling activity to receive it.
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only answers to the sign-in intent change the state: success returns to STATE_SIGN_IN,
        // anything else to STATE_DEFAULT.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode == RESULT_OK) {
                // If the error resolution was successful we should continue
                // processing errors.
                mSignInProgress = STATE_SIGN_IN;
            } else {
                // If the error resolution was not successful or the user canceled,
                // we should stop processing errors.
                mSignInProgress = STATE_DEFAULT;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_PROGRESS, mSignInProgress);
    }

    private void resolveSignInError() {
        if (mSignInIntent != null) {
            try {
                // Marked in progress before launching, so a recreated activity restores that
                // state.
                mSignInProgress = STATE_IN_PROGRESS;
                startIntentSenderForResult(mSignInIntent.getIntentSender(),
                        RC_SIGN_IN, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                Log.i(TAG, "Sign in intent could not be sent: "
                        + e.getLocalizedMessage());
                // The intent was canceled before it was sent.
                mSignInProgress = STATE_SIGN_IN;
            }
        } else {
            // Without a pending intent, the play services error dialog is shown instead.
            showDialog(DIALOG_PLAY_SERVICES_ERROR);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return new AlertDialog.Builder(this)
                .setMessage(mPlayServicesErrorId)
                .setPositiveButton(mCloseId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.e(TAG,
                                "Google Play services error could not be "
                                        + "resolved: " + mSignInError);
                        // Closing the dialog resets sign-in to STATE_DEFAULT.
                        mSignInProgress = STATE_DEFAULT;
                    }
                }).create();
    }

    /**
     * Sends any queued pass uses, then requests user info only when logged in with a non-empty
     * token; both are separate requests whose results arrive through callbacks.
     */
    private void getUserInfo() {

        // Automatically send batch PassUses
        new SendBatchPassUsesRequest(this).execute();

        // check if logged in
        if (TallatoSDK.isLoggedIn() && !TextUtils.isEmpty(TallatoSDK.SDKUtility.getAuthToken())) {
            // get user info
            new GetUserInfoRequest(this, this, null).execute();
        }

    }

    @Override
    public void onGetUserInfoRequestSuccess(User user) {
        TallatoSDK.SDKUtility.setUserInfo(user);
    }

    @Override
    public void onGetUserInfoRequestError(BMErrors errors) {
        // Logs only the first error's message, so errors must hold at least one entry.
        Log.e(TAG, "onGetUserInfoRequestError: " + errors.getErrors().get(0).getMessage());
    }

    private class MyWebClient extends WebViewClient {

        String mStateParameter;

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The default WebViewClient handling cancels the load, so the page is not shown; the
            // dialog only tells the user why.
            super.onReceivedSslError(view, handler, error);

            // a dialog needs an activity context, the application context cannot show it
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(LoginActivity.this);

            builder.setMessage(R.string.notification_error_ssl_cert_invalid);

            // Cancel has no listener, so it only dismisses the dialog.
            builder.setNegativeButton("Cancel", null);

            final android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
        }

        public MyWebClient(String stateParameter) {
            super();

            mStateParameter = stateParameter;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // We need to check if this is a Facebook URL or a Google+ URL AND
            // check if Google+ is enabled.
            if (url.indexOf("facebook.com") > -1) {
                // Facebook pages are hidden and replaced with a blank page, and control moves to
                // loginToFacebook.
                mWebview.setVisibility(View.GONE);
                mWebview.loadUrl("about:blank");

                loginToFacebook();
            } else if (TallatoSDK.SDKUtility.getGoogleNativeSigninEnabled() && url.indexOf("google.com") > -1) {
                // With native Google sign-in enabled, a Google page is replaced by a reload of the
                // login URL.
                mWebview.loadUrl(fullUrl);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mDialog.dismiss();
            // Splits on =, #, & and ?, so keys and values alternate; for a URL ending
            // #access_token=abc&state=xyz the pieces end access_token, abc, state, xyz, giving
            // access abc and state xyz.
            String[] requests = url.split("=|#|&|\\?");
            String state = "", access = "";

            for (int i = 0; i < requests.length; i++) {
                // The length check skips a key that is the last piece and has no value after it.
                if (requests[i].equals("state") && requests.length > i + 1) {
                    state = requests[i + 1];
                }

                if (requests[i].equals("access_token") && requests.length > i + 1) {
                    access = requests[i + 1];
                }
            }


            // Any page whose URL lacks the matching state is ignored, so a token arriving with
            // another state is never stored.
            if (!state.equals(mStateParameter)) {
                //State has not been returned or is incorrect, will not continue
                return;
            }

            // A matching state without an access_token leaves the login screen open.
            if (access.length() > 0) {
                // The token is stored before the databases are cleared and user info is fetched
                // with it.
                TallatoSDK.SDKUtility.setAuthToken(LoginActivity.this, access);


                // Clear the notification and tile databases
                NotificationsDatabaseManager.getInstance(LoginActivity.this, false).deleteDb();
                TilesDatabaseManager.getInstance(LoginActivity.this, false).deleteDb();

                mDialog.dismiss();
                getUserInfo();
                // Finishing with RESULT_OK tells the caller the token is now set.
                finishWithResult(RESULT_OK);
            }
        }
    }

    private void loginToFacebook() {
    }

    /**
     * doInBackground only returns a fixed string; the work is in onPostExecute, which runs on the
     * UI thread.
     */
    private class GetAuthToken extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String msg) {
            // Only when a Google token is present: the WebView is shown again and the login URL is
            // posted with service=googleplus and the token as query parameters, while the POST
            // body is the bytes of an empty string.
            if (googlePlusToken != null) {
                mWebview.setVisibility(View.VISIBLE);
                mWebview.postUrl(fullUrl + "&service=googleplus&service_access_token="
                        + googlePlusToken + "&Allow=true", EncodingUtils.getBytes("", "BASE64"));
            }
        }
    }
}
