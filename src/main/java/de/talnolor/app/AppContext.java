package de.talnolor.app;

import android.content.Context;

/**
 * What a screen of the journey planner gets from the activity that hosts it.
 */
public interface AppContext {

    Context getContext();

    ScreenNavigation getScreenNavigation();
}
