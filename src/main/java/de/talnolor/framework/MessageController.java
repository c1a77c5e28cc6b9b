package de.talnolor.framework;

import android.support.v4.app.FragmentActivity;

/**
 * Brings what the activity shows for a screen (its options menu) up to date with the screen.
 */
public class MessageController {

    private final BaseScreen screen;

    MessageController(BaseScreen screen) {
        this.screen = screen;
    }

    public void update() {
        FragmentActivity activity = screen.getActivity();
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }
}
