/*
 * Shows one account settings page in a WebView, chosen by the int "settings_action" extra.
 * onCreate checks, in order, that the SDK is initialized, that the internet is reachable, that the
 * action maps to a page and that an auth token exists. The first check that fails finishes the
 * activity with the matching TallatoSDK.ResponseCode as its result. Otherwise it loads the page
 * with the token as a query parameter and shows a loading dialog until the page finishes. Leaving
 * the screen ends the activity: onPause dismisses the dialog and finishes, and onStop destroys the
 * WebView.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.tallato.sdk.Api.ApiUtility;

public final class SettingsActivity extends Activity {

	/*
	 * Statics
	 */
	private static final String TAG = SettingsActivity.class.getSimpleName();

	/*
	 * Types
	 */
	public static class ACTION {
		/**
		 * These are the values callers pass in the "settings_action" extra; onCreate uses them to
		 * pick the page path.
		 */
		public static final int PROFILE = 0;
		public static final int PASSWORD = 1;
		public static final int NOTIFICATIONS = 2;
		public static final int SOCIAL = 3;
		public static final int TERMS = 4;
		public static final int POLICY = 5;
	}

	/*
	 * Internal Variables
	 */
	private Toolbar toolbar;
	private WebView m_webview;
	private ProgressDialog m_dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		toolbar = (Toolbar) findViewById(R.id.toolbarSettings);
		m_webview = (WebView) findViewById(R.id.webView);

		if(!TallatoSDK.isInitialized()) {
			finishWithResult(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED);
			return;
		}

		// Test internet
		if(!ApiUtility.internetIsAvailable(this)) {
			finishWithResult(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE);
			return;
		}

		// Bundle.getInt returns 0 when the key is absent, which selects PROFILE.
		int setting = getIntent().getExtras().getInt("settings_action");
		String settingsPage = "";
		switch(setting) {
			case ACTION.PROFILE:
				settingsPage = "/settings/basic";
				break;
			case ACTION.PASSWORD:
				settingsPage = "/settings/password";
				break;
			case ACTION.NOTIFICATIONS:
				settingsPage = "/settings/notifications";
				break;
			case ACTION.SOCIAL:
				settingsPage = "/settings/connections";
				break;
			// POLICY and TERMS both open the same page.
			case ACTION.POLICY:
                settingsPage = "/terms-conditions";
                break;
			case ACTION.TERMS:
				settingsPage = "/terms-conditions";
				break;
		}
		// An action outside the listed constants leaves the path empty, and the activity ends with
		// UNABLE_TO_DISPLAY.
		if(settingsPage.equals("")) {
			finishWithResult(TallatoSDK.ResponseCode.UNABLE_TO_DISPLAY);
			return;
		}
		String token = TallatoSDK.SDKUtility.getAuthToken();
		if(token == null || token.equals("")) {
			finishWithResult(TallatoSDK.ResponseCode.NOT_AUTHENTICATED);
			return;
		}

		// Show a loading dialog box
		m_dialog = new ProgressDialog(SettingsActivity.this);
		m_dialog.setMessage("Loading");

		// Enable JS support
		m_webview.getSettings().setJavaScriptEnabled(true);

		// Get the base accounts url from our TallatoSDK class and load the request URL
		String baseAccountUrl = TallatoSDK.SDKUtility.getBaseAccountUrl();


		// For example, with action PASSWORD the URL is the base account URL, then
		// "/settings/password?oauth_token=", then the token.
		m_webview.loadUrl(baseAccountUrl + settingsPage + "?oauth_token=" + token);

		// Present the dialog
		m_dialog.show();

		// Set the WebViewClient that will receive various notifications and requests.
		// This will allow us to hide the dialog when the load is complete.
		m_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				// Cancel the load and show an alert that the certificate is invalid
				handler.cancel();
				// On a certificate error the load is cancelled, not continued; the alert offers
				// only a Cancel button, which closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
				builder.setMessage(R.string.notification_error_ssl_cert_invalid);
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the loading dialog once a page load ends.
				m_dialog.dismiss();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		if(m_dialog != null && m_dialog.isShowing()) {
			m_dialog.dismiss();
		}
		// Because the activity finishes on pause, it never resumes; returning to it needs a new
		// launch.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back is reported to the caller as USER_CANCELLED instead of the default result.
		finishWithResult(TallatoSDK.ResponseCode.USER_CANCELLED);
	}

	@Override
	public void onStop() {
		super.onStop();
		// onStop follows onPause, which has already finished the activity, so the WebView is not
		// used after this.
		m_webview.destroy();
	}

	private void finishWithResult(int result) {
		setResult(result);
		finish();
	}
}
