package de.talnolor.input;

import android.content.DialogInterface;

/**
 * The dialog closed (also by back or a tap outside): tag listening ends with it.
 */
class NfcDialogDismissListener implements DialogInterface.OnDismissListener {

    final NfcInputDialog owner;

    NfcDialogDismissListener(NfcInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.nfcListener.stopListening();
    }
}
