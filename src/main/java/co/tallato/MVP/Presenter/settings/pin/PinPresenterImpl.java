/*
 * Presenter for the PIN settings screen: it stores, replaces and clears a numeric PIN held through
 * AppConstants and keeps the view's switch in step with whether one is set. Setting and resetting
 * go through MaterialDialog prompts whose callbacks run later, so every view call is guarded by
 * isViewAttached. Entries are parsed to an int before storing, so leading zeros are not kept:
 * "0123" is saved as 123.
 */
package co.tallato.MVP.Presenter.settings.pin;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.settings.pin.PinView;
import co.tallato.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class PinPresenterImpl extends MvpBasePresenter<PinView>
        implements PinPresenter{

    private static final String TAG = PinPresenterImpl.class.getSimpleName();

    @Override
    public void init() {
        // Reflects the stored state, so the switch matches AppConstants when the screen opens.
        if (isViewAttached()) getView().setSwitchChecked(AppConstants.isPinSet());
    }

    @Override
    public void setPin(Context context) {
        Log.d(TAG, "Setting a PIN.");
        // inputRange(4, 4, ...) keeps the positive button disabled and marks the count red until
        // exactly four characters are typed, and allowEmptyInput is false, so onInput only
        // receives four-character entries.
        new MaterialDialog.Builder(context)
                .title("Set PIN")
                .content(R.string.pin_dialog_body)
                .positiveText(R.string.set_pin)
                .negativeText(R.string.dialog_cancel)
                .inputRange(4,4,Color.RED)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input("1234", null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                            // Called when the positive button is pressed with valid input. This is
                            // the only place this dialog saves a PIN. "0000" is stored as 0, which
                            // means no PIN, so the switch then shows that none is set.
                            AppConstants.setPinCode(Integer.parseInt(input.toString()));
                            if (isViewAttached()) getView().setSwitchChecked(AppConstants.isPinSet());
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        // Cancelling stores nothing and turns the switch off without reading the
                        // stored PIN.
                        if (isViewAttached()) getView().setSwitchChecked(false);
                    }
                })
                .show();
    }

    @Override
    public void removePIN() {
        Log.d(TAG, "Removing PIN.");
        // Only the stored value changes here; this method does not update the switch.
        AppConstants.setPinCode(0);
    }

    @Override
    public void resetPIN(Context context) {
        Log.d(TAG, "Resetting PIN.");

        final MaterialDialog resetPinDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.reset_pin_dialog, false)
                .positiveText(R.string.set_pin)
                .negativeText(R.string.dialog_cancel)
                .show();

        View view = resetPinDialog.getCustomView();
        final MDButton positiveButton = resetPinDialog.getActionButton(DialogAction.POSITIVE);
        MDButton negativeButton = resetPinDialog.getActionButton(DialogAction.NEGATIVE);

        // Without the custom view no listeners are attached, and the buttons keep the dialog's
        // default behaviour.
        if (view != null) {
            final EditText currentPinTv = (EditText) view.findViewById(R.id.currentPinTv);
            final EditText newPinTv = (EditText) view.findViewById(R.id.newPinTv);
            positiveButton.setEnabled(false);
            // The new PIN can only be confirmed once it has four digits
            newPinTv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() < 4) {
                        positiveButton.setEnabled(false);
                    } else {
                        positiveButton.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // Setting click listeners on the buttons replaces the dialog's own handling, so the
            // dialog closes only where dismiss is called; a failed check keeps it open with the
            // error shown.
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetPinDialog.dismiss();
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentSavedPin = AppConstants.getPinCode();
                    // An empty field counts as 0. With no PIN stored (0), an empty entry passes
                    // the mismatch check and falls to the "Cannot be empty" branch; with 1234
                    // stored, "1234" reaches the save branch and anything else shows "PIN
                    // mismatch.".
                    int enteredPin  = currentPinTv.getText().toString().isEmpty() ? 0 :
                            Integer.parseInt(currentPinTv.getText().toString());
                    if (enteredPin != currentSavedPin) {
                        currentPinTv.requestFocus();
                        currentPinTv.setError("PIN mismatch.");
                    } else if (currentPinTv.getText().toString().isEmpty())  {
                        currentPinTv.requestFocus();
                        currentPinTv.setError("Cannot be empty");
                    } else {
                        // The new field is checked only for length, by the watcher, so "0000" here
                        // is stored as 0.
                        AppConstants.setPinCode(Integer.parseInt(newPinTv.getText().toString()));
                        if (isViewAttached()) getView().setSwitchChecked(AppConstants.isPinSet());
                        resetPinDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void registerAnalytics() {
        // Logs one content-view event with a fixed name, type and id each time it is called.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Pin Code Screen Entered")
                .putContentType("Pin Code Screen")
                .putContentId("PIN_CODE"));
    }
}
