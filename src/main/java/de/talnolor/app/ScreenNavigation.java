package de.talnolor.app;

import de.talnolor.framework.BaseScreen;

/**
 * The screen history of the activity. Each screen belongs to a named stack; going back removes
 * the top screen and shows the one below it. The flags are the caller's display hints (7 for a
 * screen opened from its parent, 12 for the first screen of a stack); where a screen goes follows
 * from its parent and stack.
 */
public interface ScreenNavigation {

    /**
     * @param visibleOnly true gives null while the top screen is not yet added to the activity
     */
    BaseScreen getTopScreen(boolean visibleOnly);

    /**
     * Shows the screen in the stack of its parent (or of the current top screen).
     */
    void showScreen(BaseScreen screen, BaseScreen parent, int flags);

    /**
     * Shows the screen on the named stack. With a parent in that stack, the screens above the
     * parent are dropped first.
     */
    void showScreen(BaseScreen screen, BaseScreen parent, String stack, int flags);

    /**
     * Puts the screen on the named stack without showing it; the next show or back shows what is
     * on top.
     */
    void pushScreen(BaseScreen screen, BaseScreen parent, String stack, int flags);

    /**
     * Removes the screens of the named stack, all of them or all but the first.
     */
    void clearStack(String stack, boolean keepRoot);

    /**
     * Removes the top screen; with none left the activity ends.
     */
    void goBack();
}
