/*
 * Binding helper that assigns the fragment's recycler view and empty-state layout from the given
 * root view, and throws if either id is missing or has another type. unbind nulls both fields and
 * may be called once.
 */
package co.tallato.MVP.View.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class NotificationsViewImpl_ViewBinding implements Unbinder {
  private NotificationsViewImpl target;

  @UiThread
  public NotificationsViewImpl_ViewBinding(NotificationsViewImpl target, View source) {
    this.target = target;

    target.notificationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.notificationsRecyclerView, "field 'notificationsRecyclerView'", RecyclerView.class);
    target.noNotificationsView = Utils.findRequiredViewAsType(source, R.id.noNotificationsView, "field 'noNotificationsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsViewImpl target = this.target;
    // target is nulled by the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationsRecyclerView = null;
    target.noNotificationsView = null;
  }
}
