package de.talnolor.utils;

import android.content.Context;

import de.talnolor.app.AppContext;
import de.talnolor.app.ScreenNavigation;
import de.talnolor.framework.BaseScreen;
import de.talnolor.screen.ScreenNavigator;

/**
 * The menu handling of a screen opened by a {@link ScreenNavigator}.
 */
public class ScreenOptionsHandler extends ScreenMenu {

    public ScreenOptionsHandler(Context context, ScreenNavigation navigation, AppContext host, BaseScreen screen, ScreenNavigator navigator) {
        super(context, navigation, host, screen, navigator);
    }
}
