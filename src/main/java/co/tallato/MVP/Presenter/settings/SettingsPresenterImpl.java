/*
 * Drives the settings screen: it tells an attached view to fill its two option groups, logs a
 * screen-view event to Answers, and guards access with a four-digit PIN dialog. The dialog checks
 * the input against the PIN stored in AppConstants. The miss count is kept in fields, so it
 * carries across each reopened dialog until a correct entry or the third miss, which logs the user
 * out and clears the stored PIN.
 */
package co.tallato.MVP.Presenter.settings;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.widget.Toast;

import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.settings.SettingsView;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

/**
 * Presenter implementation for {@link SettingsPresenter}
 * Provides settings options.
 */

public class SettingsPresenterImpl extends MvpBasePresenter<SettingsView> implements SettingsPresenter {

    /**
     * Wrong entries since the last reset; reaching 3 triggers logout. It moves in step with
     * triesLeft, so the two always sum to 3.
     */
    private int pinDialogCount = 0;
    private int triesLeft = 3;

    @Override
    public void getSettingsOptions() {
        // Both option groups are set only on an attached view, so nothing is called once the view
        // has gone.
        if (isViewAttached()) {
            getView().setMoreInfoSettingsOptions();
            getView().setPersonalSettingsOptions();
        }
    }

    @Override
    public void showPinDialog(final Context context) {

        // The dialog ignores back presses and outside touches, accepts exactly four characters of
        // number input, and does not allow empty input.
        new MaterialDialog.Builder(context)
                .title(R.string.enter_pin)
                .content(R.string.pin_to_continue)
                .positiveText(R.string.dialog_continue)
                .inputRange(4, 4, Color.RED)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .cancelable(false)
                .input("Confirm PIN", null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (AppConstants.getPinCode() == Integer.parseInt(input.toString())) {
                            dialog.dismiss();
                            pinDialogCount = 0;
                            triesLeft = 3;
                        } else {
                            pinDialogCount++;
                            triesLeft--;
                            // Example: the first miss makes the count 1 and triesLeft 2, showing
                            // "2 more tries left". The third miss reaches 3 here, logs out, sets
                            // the stored PIN to 0 and resets both counters.
                            if (pinDialogCount == 3) {
                                TallatoSDK.logout(context);
                                Toast.makeText(context,
                                        "Entered incorrect PIN 3 times. You have been logged out.",
                                        Toast.LENGTH_SHORT).show();
                                AppConstants.setPinCode(0);
                                pinDialogCount = 0;
                                triesLeft = 3;
                            } else {
                                Toast.makeText(context,
                                        "Incorrect PIN. You have " + triesLeft + " more tries left.",
                                        Toast.LENGTH_SHORT).show();
                                // Opens a new dialog for another try; because the counters are
                                // fields, the tally carries over to it.
                                showPinDialog(context);
                            }
                        }
                    }
                }).show();


    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Settings Screen Entered")
                .putContentType("Settings Screen")
                .putContentId("SETTINGS"));
    }
}
