/*
 * View contract for the PIN screen, which only sets its switch.
 */
package co.tallato.MVP.View.settings.pin;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface PinView extends MvpView {
    void setSwitchChecked(boolean checked);
}
