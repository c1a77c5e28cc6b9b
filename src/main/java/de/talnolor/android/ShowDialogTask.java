/*
 * Creates the dialog from the builder and stores it in the owner before showing it, so later tasks
 * can dismiss it.
 */
package de.talnolor.android;

import android.support.v7.app.AlertDialog;

class ShowDialogTask implements Runnable {

    final InterAppUriParser owner;
    final AlertDialog.Builder builder;

    ShowDialogTask(InterAppUriParser owner, AlertDialog.Builder builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public void run() {
        owner.dialog = builder.create();
        owner.dialog.show();
    }
}
