/*
 * Shows one modal dialog and closes the activity once the user answers or the dialog goes away. An
 * int extra picks the kind of dialog and a string extra gives its body text. The error, session
 * and device-lost dialogs log the user out whichever way they end. The new-version dialog offers a
 * store link, or an exit that logs out. A missing intent, a missing type or an unknown type
 * finishes the activity at once without showing anything, and the static active flag follows the
 * onStart/onStop pair.
 */
package co.tallato.sdk;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DialogActivity extends AppCompatActivity {

    /**
     * Keys the launching intent must carry: the type extra selects one of the int constants below
     * and the message extra becomes the dialog body.
     */
    public static final String EXTRA_KEY_DIALOG_TYPE = "EXTRA_KEY_DIALOG_TYPE";
    public static final String EXTRA_KEY_DIALOG_MESSAGE = "EXTRA_KEY_DIALOG_MESSAGE";

    /**
     * The dialog types run from 0 to 3, so the -1 default read in onCreate can never be taken for
     * a real type.
     */
    public static final int NEW_VERSION_DIALOG = 0;
    public static final int DEVICE_LOST_DIALOG = 1;
    public static final int TIME_INCONSISTENCY_DETECTED = 2;
    public static final int SESSION_HAS_EXPIRED = 3;
    /**
     * Static, so one value is shared by every instance: it holds whatever the instance that last
     * started or stopped wrote, true between onStart and onStop.
     */
    public static boolean active = false;

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            Intent intent = getIntent();

            // -1 comes back when the type extra is absent, and the message is null when its extra
            // is absent.
            int dialogType = intent.getIntExtra(DialogActivity.EXTRA_KEY_DIALOG_TYPE, -1);
            String dialogMessage = intent.getStringExtra(DialogActivity.EXTRA_KEY_DIALOG_MESSAGE);

            if (dialogType != -1) {
                switch (dialogType) {
                    // Both types fall through to one error dialog, so type 2 and type 3 behave the
                    // same and differ only in their message text.
                    case TIME_INCONSISTENCY_DETECTED:
                    case SESSION_HAS_EXPIRED:
                        new MaterialDialog.Builder(this)
                                .title(R.string.dialog_error)
                                .content(dialogMessage)
                                .iconRes(android.R.drawable.ic_dialog_alert)
                                .positiveText("OK")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        TallatoSDK.logout(getApplicationContext());
                                        finish();
                                    }
                                })
                                .dismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        TallatoSDK.logout(getApplicationContext());
                                        finish();
                                    }
                                })
                                .show();
                        break;
                    case NEW_VERSION_DIALOG:
                        new MaterialDialog.Builder(this)
                                .title(R.string.new_version_dialog_title)
                                .content(dialogMessage)
                                .iconRes(android.R.drawable.ic_dialog_alert)
                                .positiveText(R.string.update)
                                .negativeText(R.string.exit)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The store link is built from this app's own package
                                        // name, so Update opens the listing of the installed app.
                                        Intent intent = new Intent(Intent.ACTION_VIEW)
                                                .setData(Uri.parse("market://details?id=" + getPackageName()));
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException ignored) {
                                            // No app can open the store link; just close.
                                        }
                                        // The activity finishes whether or not a store app could
                                        // be opened.
                                        finish();
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        TallatoSDK.logout(getApplicationContext());
                                        finish();
                                    }
                                })
                                .dismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                })
                                .show();
                        break;
                    // Same pattern as the error dialog, where OK and dismissal both log out, but
                    // with its own title.
                    case DEVICE_LOST_DIALOG:
                        new MaterialDialog.Builder(this)
                                .title(R.string.device_lost_stolen_title)
                                .content(dialogMessage)
                                .iconRes(android.R.drawable.ic_dialog_alert)
                                .positiveText("OK")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        TallatoSDK.logout(getApplicationContext());
                                        finish();
                                    }
                                })
                                .dismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        TallatoSDK.logout(getApplicationContext());
                                        finish();
                                    }
                                })
                                .show();
                        break;
                    // A type outside 0 to 3 closes the activity without showing a dialog, so an
                    // invalid intent leaves no empty screen behind.
                    default:
                        finish();
                        break;
                }
            } else {
                // The intent has no type extra, so there is nothing to show and the activity
                // closes at once.
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Cleared on stop, so the flag reads false while the activity is in the background or
        // finished.
        super.onStop();
        active = false;
    }
}
