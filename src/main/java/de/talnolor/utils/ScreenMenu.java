package de.talnolor.utils;

import android.content.Context;

import de.talnolor.app.AppContext;
import de.talnolor.app.ScreenNavigation;
import de.talnolor.framework.BaseScreen;
import de.talnolor.framework.MenuAction;
import de.talnolor.framework.ScreenCallback;

/**
 * Handles the menu actions of a screen (the context, host and screen it is made for are the
 * subclasses' business). Subclasses take their own actions and leave the rest to
 * this class; here the back action goes back in the navigation.
 */
public class ScreenMenu {

    protected final ScreenNavigation navigation;
    public final ScreenCallback callback;
    /**
     * Selected by the back key and the up arrow.
     */
    public final MenuAction backAction = new MenuAction(null, MenuAction.DEFAULT_TYPE, 0);

    public ScreenMenu(Context context, ScreenNavigation navigation, AppContext host, BaseScreen screen, ScreenCallback callback) {
        this.navigation = navigation;
        this.callback = callback;
    }

    public void onActionSelected(MenuAction action, ScreenCallback callback) {
        if (action == backAction) {
            navigation.goBack();
        }
    }
}
