package de.talnolor.app.setup;

/**
 * A condition the app needs from the device, such as a permission.
 */
public interface SetupCheck {

    boolean isFulfilled();
}
