/*
 * Cancels the connection request handle when the loading dialog is cancelled, tying the dialog's
 * cancel to the loader.
 */
package de.talnolor.android;

import android.content.DialogInterface;

import de.talnolor.loader.RequestHandle;

class LoadCancelListener implements DialogInterface.OnCancelListener {

    final InterAppUriParser owner;
    final RequestHandle loadTask;

    LoadCancelListener(InterAppUriParser owner, RequestHandle loadTask) {
        this.owner = owner;
        this.loadTask = loadTask;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        loadTask.cancel();
    }
}
