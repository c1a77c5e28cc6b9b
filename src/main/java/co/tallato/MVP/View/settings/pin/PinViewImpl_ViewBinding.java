/*
 * Connects PinViewImpl's two view fields to views found by id in its inflated layout and sends
 * clicks on the reset row to resetPIN. unbind clears both fields and the click listener, so the
 * fragment no longer holds the views. findRequiredView fails when an id is missing from the
 * layout, and unbind may run only once.
 */
package co.tallato.MVP.View.settings.pin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class PinViewImpl_ViewBinding implements Unbinder {
  private PinViewImpl target;

  private View view2131298471;

  @UiThread
  public PinViewImpl_ViewBinding(final PinViewImpl target, View source) {
    this.target = target;

    View view;
    target.pinCodeSwitch = Utils.findRequiredViewAsType(source, R.id.pinCodeSwitch, "field 'pinCodeSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.resetPinLL, "field 'resetPinLL' and method 'resetPIN'");
    target.resetPinLL = Utils.castView(view, R.id.resetPinLL, "field 'resetPinLL'", LinearLayout.class);
    view2131298471 = view;
    // The debouncing listener ignores clicks that arrive too close together, so a quick double tap
    // calls resetPIN once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPIN();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PinViewImpl target = this.target;
    // A second unbind throws instead of passing silently, because target was set to null by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinCodeSwitch = null;
    target.resetPinLL = null;

    view2131298471.setOnClickListener(null);
    view2131298471 = null;
  }
}
