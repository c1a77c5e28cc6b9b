/*
 * Connects a ContactUsFragment to its inflated layout. The constructor finds the contactUsEmail
 * and contactUsPhone views, failing if either is absent, and gives each a debounced listener that
 * calls emailTextViewClick or telTextViewClick on the fragment. unbind removes both listeners and
 * drops the references.
 */
package co.tallato.oneticket.MVP.view.more_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
  private ContactUsFragment target;

  /**
   * Kept so unbind can remove the email view's listener.
   */
  private View view2131296988;

  private View view2131296989;

  @UiThread
  public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.contactUsEmail, "method 'emailTextViewClick'");
    view2131296988 = view;
    // Debouncing drops rapid repeat taps, so a double tap does not open two choosers or start two
    // calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailTextViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contactUsPhone, "method 'telTextViewClick'");
    view2131296989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.telTextViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296988.setOnClickListener(null);
    view2131296988 = null;
    view2131296989.setOnClickListener(null);
    view2131296989 = null;
  }
}
