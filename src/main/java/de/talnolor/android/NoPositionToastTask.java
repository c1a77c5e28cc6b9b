/*
 * Shows a long toast with the map-no-position string through the app context; as a Runnable it can
 * be handed to the UI thread.
 */
package de.talnolor.android;

import android.widget.Toast;

import de.talnolor.app.AppContext;

class NoPositionToastTask implements Runnable {

    final InterAppHandler owner;
    final AppContext talnolorContext;

    NoPositionToastTask(InterAppHandler owner, AppContext talnolorContext) {
        this.owner = owner;
        this.talnolorContext = talnolorContext;
    }

    @Override
    public void run() {
        Toast.makeText(talnolorContext.getContext(), R.string.haf_interapp_map_no_position, Toast.LENGTH_LONG).show();
    }
}
