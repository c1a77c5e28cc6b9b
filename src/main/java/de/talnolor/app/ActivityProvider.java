package de.talnolor.app;

import android.content.Context;

/**
 * Gives the activity that a dialog or a listener works in.
 */
public interface ActivityProvider {

    Context getContext();
}
