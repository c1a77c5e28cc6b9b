package de.talnolor.screen;

import de.talnolor.framework.ScreenCallback;

/**
 * The party that opened a screen, as the screens of this package name it.
 */
public interface ScreenNavigator extends ScreenCallback {
}
