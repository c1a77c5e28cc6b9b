/*
 * Binding helper that looks up the activity's views by id, assigns them to its fields, and sends
 * clicks on the link view to gotoWeb through a debouncing listener. The one-argument constructor
 * searches from the window's decor view. unbind clears every field and the click listener, and may
 * be called only once.
 */
package co.tallato.MVP.View.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class FullNotificationActivity_ViewBinding implements Unbinder {
  private FullNotificationActivity target;

  /**
   * Kept so unbind can still remove the click listener after the target's field has been nulled.
   */
  private View notificationLinkView;

  @UiThread
  public FullNotificationActivity_ViewBinding(FullNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullNotificationActivity_ViewBinding(final FullNotificationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type. The string
    // names the field in that error message.
    target.fullNotificationTitle = Utils.findRequiredViewAsType(source, R.id.fullNotificationTitle, "field 'fullNotificationTitle'", TextView.class);
    target.fullNotificationBody = Utils.findRequiredViewAsType(source, R.id.fullNotificationBody, "field 'fullNotificationBody'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Notificationlink, "field 'fullNotificationLink' and method 'gotoWeb'");
    target.fullNotificationLink = Utils.castView(view, R.id.Notificationlink, "field 'fullNotificationLink'", TextView.class);
    notificationLinkView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls gotoWeb once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoWeb();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nofoticationlinkTV = Utils.findRequiredViewAsType(source, R.id.notificationLinkTV, "field 'nofoticationlinkTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullNotificationActivity target = this.target;
    // target is nulled by the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullNotificationTitle = null;
    target.fullNotificationBody = null;
    target.fullNotificationLink = null;
    target.toolbar = null;
    target.nofoticationlinkTV = null;

    // Clears the listener because its anonymous class holds the activity through target.
    notificationLinkView.setOnClickListener(null);
    notificationLinkView = null;
  }
}
