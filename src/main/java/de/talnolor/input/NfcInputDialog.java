/*
 * Shows an indeterminate, cancelable progress dialog while an NFC tag listener is active, and
 * stops listening when the dialog goes away. Tag results go to an NfcInputResultListener and
 * dismissal to an NfcDialogDismissListener, both bound to this instance.
 */
package de.talnolor.input;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.app.ActivityProvider;
import de.talnolor.input.nfc.NfcTagListener;
import de.talnolor.input.tag.TagHandlerFactory;
import de.talnolor.requests.input.InputRequest;

public class NfcInputDialog {

    private Context context;
    InputRequest request;
    Dialog dialog;
    NfcTagListener nfcListener;
    int mode;

    public NfcInputDialog(ActivityProvider activity, InputRequest request, int mode) {
        this.context = activity.getContext();
        this.request = request;
        this.mode = mode;
        this.nfcListener = new NfcTagListener(activity, TagHandlerFactory.create(context, new NfcInputResultListener(this), 0));
    }

    public void show() {
        // A repeated show first closes the old dialog and stops listening, so only one dialog and
        // one listening session exist at a time.
        if(dialog != null) dismiss();
        nfcListener.startListening();
        dialog = createDialog();
        dialog.show();
    }

    public void dismiss() {
        if(dialog != null) dialog.dismiss();
        nfcListener.stopListening();
    }

    private Dialog createDialog() {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        // Back presses and outside touches both dismiss the dialog, which reaches the dismiss
        // listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage(context.getString(R.string.haf_nfc_input_message));
        dialog.setOnDismissListener(new NfcDialogDismissListener(this));
        return dialog;
    }
}
