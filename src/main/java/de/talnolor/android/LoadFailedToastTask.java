package de.talnolor.android;

import android.content.Context;
import android.widget.Toast;

/**
 * Closes the loading dialog and shows the short failure toast for a connection link. It is posted
 * to the UI thread.
 */
class LoadFailedToastTask implements Runnable {

    final InterAppUriParser owner;
    final Context context;

    LoadFailedToastTask(InterAppUriParser owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        owner.dialog.dismiss();
        Toast.makeText(context, R.string.haf_push_load_failed, Toast.LENGTH_SHORT).show();
    }
}
