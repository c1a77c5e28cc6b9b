/*
 * Wires a SocialMediaFragment to its layout. The constructor requires the moreInfoFacebookLL and
 * moreInfoTwitterLL views and sends their clicks, through debounced listeners, to facebookClick
 * and twitterClick on the fragment. Both views are kept so unbind can remove their listeners; a
 * second unbind throws.
 */
package co.tallato.oneticket.MVP.view.more_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class SocialMediaFragment_ViewBinding implements Unbinder {
  private SocialMediaFragment target;

  private View view2131298077;

  /**
   * Kept only so unbind can clear the second view's listener.
   */
  private View view2131298082;

  @UiThread
  public SocialMediaFragment_ViewBinding(final SocialMediaFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.moreInfoFacebookLL, "method 'facebookClick'");
    view2131298077 = view;
    // Debouncing ignores rapid repeat taps, so one quick double tap fires facebookClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.moreInfoTwitterLL, "method 'twitterClick'");
    view2131298082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twitterClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Guards against unbinding twice; target is cleared first, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131298077.setOnClickListener(null);
    view2131298077 = null;
    view2131298082.setOnClickListener(null);
    view2131298082 = null;
  }
}
