/*
 * Click listener for the toolbar's up arrow. It finishes the get-help activity it was built with,
 * which ends the screen.
 */
package de.talnolor.emergencycontact.gethelp;

import android.view.View;

/**
 * The toolbar's up arrow closes the screen.
 */
class NavigationUpListener implements View.OnClickListener {

    final GetHelpActivity activity;

    NavigationUpListener(GetHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
