/*
 * Turns a contact row's SMS and call actions on the help screen into outgoing intents through
 * AppInfo. When the device has no app that can handle one, it shows an alert; both actions share
 * that error dialog.
 */
package de.talnolor.emergencycontact.gethelp;

import android.content.ActivityNotFoundException;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.utils.AppInfo;

class ContactActionListener implements OnContactActionListener {

    final GetHelpActivity activity;

    ContactActionListener(GetHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void sendSms(String phoneNumber) {
        // The SMS body is the status text currently shown on screen. Before any status has been
        // produced, the body is an empty string.
        String message = activity.viewModel.getStatusText().getValue() != null ? activity.viewModel.getStatusText().getValue().toString() : "";
        try {
            AppInfo.sendSms(activity, message, phoneNumber);
        } catch (ActivityNotFoundException anfe) {
            showErrorDialog(R.string.haf_emergency_no_sms_app);
        }
    }

    @Override
    public void dialNumber(String phoneNumber) {
        try {
            AppInfo.dial(activity, phoneNumber);
        } catch (ActivityNotFoundException anfe) {
            showErrorDialog(R.string.haf_emergency_no_phone_app);
        }
    }

    /**
     * The OK button has no listener, so it only dismisses the dialog.
     */
    private void showErrorDialog(@StringRes int stringRes) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.haf_emergency_not_possible)
                .setMessage(stringRes)
                .setPositiveButton(R.string.haf_ok, null)
                .show();
    }
}
