package de.talnolor.ui.view;

/**
 * Told when a view's integer value (e.g. a product mask) is changed by the user.
 */
public interface OnIntValueChangedListener {
    void onValueChanged(int value);
}
