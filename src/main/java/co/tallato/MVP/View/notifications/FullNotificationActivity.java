/*
 * Screen that shows one notification passed in the launching intent. It sends a mark-as-read
 * request, fills the toolbar title, the title and the body, and shows the link only when it is
 * non-empty. Tapping the link opens WebViewNotificationContainer with the same notification if the
 * last reported connection state was usable, and otherwise shows a no-connection dialog. The
 * connection listener is built in onCreate, registered with MasterActivity in onResume and removed
 * in onPause, so updates arrive only while the screen is in the foreground.
 */
package co.tallato.MVP.View.notifications;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.MarkNotificationReadStatusRequest;
import co.tallato.sdk.Notification;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

public class FullNotificationActivity extends AppCompatActivity implements MarkNotificationReadStatusRequest.MarkNotificationReadStatusRequestListener {

    private final static String TAG = FullNotificationActivity.class.getSimpleName();

    @BindView(R.id.fullNotificationTitle)
    TextView fullNotificationTitle;

    @BindView(R.id.fullNotificationBody)
    TextView fullNotificationBody;

    @BindView(R.id.Notificationlink)
    TextView fullNotificationLink;

    @BindView(R.id.notificationLinkTV)
    TextView nofoticationlinkTV;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    Notification notification;
    /**
     * Static, so the last known state is shared by all instances and outlives this activity. It
     * starts as true, so the link works before any connectivity event arrives.
     */
    private static Boolean connStatus = true;
    /**
     * The same instance goes to MasterActivity.addCallback in onResume and removeCallback in
     * onPause, so removal matches what was registered.
     */
    private OnConnectionChangedListener connectionChangedListener;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_notification);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because it uses the bound toolbar.
        setStatusBarColor();
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        // The intent must carry a Notification under "notifications", because init reads its
        // title, body and link right away.
        notification = intent.getParcelableExtra("notifications");
        init(notification);
        // Creates the listener before onResume registers it.
        setupConnectionListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        MasterActivity.addCallback(connectionChangedListener);
    }


    private void init(Notification notification) {
        // The read request starts as soon as the screen opens. Its result only reaches the two
        // logging callbacks, and the UI does not wait for it.
        new MarkNotificationReadStatusRequest(this, this, notification).execute();

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(notification.getTitle());
        }

        fullNotificationBody.setText(notification.getBody());
        fullNotificationTitle.setText(notification.getTitle());
        // An empty link hides both the link text and its label. Otherwise the underline flag is
        // OR-ed into the existing paint flags, which keeps the other flags.
        if(notification.getLink().isEmpty()){
            fullNotificationLink.setVisibility(View.GONE);
            nofoticationlinkTV.setVisibility(View.GONE);
        }else{
            fullNotificationLink.setPaintFlags(fullNotificationLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            fullNotificationLink.setText(notification.getLink());
        }

    }

    private void setupConnectionListening() {
        connectionChangedListener = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity networkInfo) {
                // DISCONNECTED, UNKNOWN and SUSPENDED count as offline and show the dialog. Any
                // other state, for example CONNECTING, sets connStatus back to true.
                if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED) ||
                        networkInfo.getState().equals(NetworkInfo.State.UNKNOWN) ||
                        networkInfo.getState().equals(NetworkInfo.State.SUSPENDED)
                        ) {
                    showNoConnectivityDialog();
                    connStatus = false;
                } else {
                    connStatus = true;
                }
            }
        };
    }

    @OnClick(R.id.Notificationlink)
    void gotoWeb() {

        if (connStatus) {
            // open the notification in webView
            Intent intent = new Intent();
            intent.putExtra(WebViewNotificationContainer.NOTIFICATION, notification);
            intent.setClass(App.getContext(), WebViewNotificationContainer.class);
            // Starts the activity from App.getActivity() rather than from this one, using a plain
            // Intent with its class set explicitly.
            App.getActivity().startActivity(intent);
        } else {
            showNoConnectivityDialog();
        }
    }

    @Override
    public void onMarkNotificationReadStatusSuccess() {
        // Only logs; the user sees nothing either way.
        Log.d(TAG, "onMarkNotificationReadStatusSuccess() - Notification marked read successfully");
    }

    @Override
    public void onMarkNotificationReadStatusError(BMErrors errors) {
        // A failed read-mark is only logged and is not shown to the user.
        Log.d(TAG, "onMarkNotificationReadStatusError() called with: errors = [" + errors + "]");
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor() {
        // Below Lollipop the status bar color is left unchanged. From M on, the getColor overload
        // with a null theme is used, and between the two the older overload is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark, null));
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }

        // Applies on every API level.
        toolbar.setTitleTextColor(Color.WHITE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this activity instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the listener that onResume added, so no events arrive while the screen is
        // paused.
        MasterActivity.removeCallback(connectionChangedListener);
    }

    private void showNoConnectivityDialog() {
        // Each call builds and shows a new dialog, which the OK button dismisses.
        new MaterialDialog.Builder(FullNotificationActivity.this)
                .title("" + getString(R.string.con_error_title))
                .content("" + getString(R.string.con_error_body))
                .positiveText("" + getString(R.string.ok))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
