/*
 * Shows one notification's web page in a WebView and marks that notification as read once a page
 * finishes loading. onCreate reads the Notification parcelable from the launching intent's extras
 * under the NOTIFICATION key and uses its title as the toolbar title. If the extras or the
 * notification are missing, onCreate finishes the activity. onResume then configures the WebView
 * and installs a client whose onPageFinished starts a MarkNotificationReadStatusRequest, with this
 * activity as its listener. It then loads the notification's link. The notification field is the
 * state that onCreate fills and onResume reads.
 */
package co.tallato.MVP.View.notifications;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.MarkNotificationReadStatusRequest;
import co.tallato.sdk.Notification;

public class WebViewNotificationContainer extends AppCompatActivity implements MarkNotificationReadStatusRequest.MarkNotificationReadStatusRequestListener {

	private String TAG = getClass().getSimpleName();

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.webView)
	WebView webView;

	private Notification notification;

	/**
	 * Callers must put the Notification parcelable into the intent extras under this key, because
	 * onCreate reads it back with getParcelable.
	 */
	public static String NOTIFICATION = "NOTIFICATION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view_notification_container);
		// Binding must come after setContentView so that toolbar and webView resolve against the
		// inflated layout, and setSupportActionBar below needs toolbar to be non-null.
		ButterKnife.bind(this);
		setStatusBarColor();
		setSupportActionBar(toolbar);
		// This enables the up arrow on the toolbar just installed; pressing it arrives in
		// onOptionsItemSelected as android.R.id.home.
		getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getDelegate().getSupportActionBar().setDisplayShowHomeEnabled(true);


		// With no extras, or no notification under the key, there is nothing to show, so the
		// activity closes.
		if (getIntent() != null && getIntent().getExtras() != null) {
			notification = getIntent().getExtras().getParcelable(NOTIFICATION);
			if (notification != null) {
				getDelegate().getSupportActionBar().setTitle(notification.getTitle());


			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setStatusBarColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 23 and later, getColor takes a theme argument, passed as null here. Lollipop
			// up to 22 uses the single-argument form. Below Lollipop the status bar colour is left
			// unchanged.
			if (Build.VERSION.SDK_INT >= 23) {

				getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark, null));

			} else {
				getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
			}
		}
	}


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onResume() {
		super.onResume();
		// The settings are applied on every resume, before loadUrl, so each load runs with
		// JavaScript, overview mode and zoom controls enabled.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(true);
		// onPageFinished runs each time a page in this WebView finishes loading, and each such
		// load sends one read request with the same notification.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				new MarkNotificationReadStatusRequest(
								WebViewNotificationContainer.this,
								WebViewNotificationContainer.this,
								notification).execute();
			}
		});

		Log.e(TAG, notification.getLink());
		webView.loadUrl(notification.getLink());

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onMarkNotificationReadStatusError(BMErrors errors) {
		Log.d(TAG, "onMarkNotificationReadStatusError() called with: errors = [" + errors + "]");
	}

	@Override
	public void onMarkNotificationReadStatusSuccess() {
		Log.d(TAG, "onMarkNotificationReadStatusSuccess() called with: ");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen. The item is still passed to the superclass, and its
		// result is returned.
		if (item.getItemId() == android.R.id.home) {
			finish();

		}
		return super.onOptionsItemSelected(item);
	}
}
