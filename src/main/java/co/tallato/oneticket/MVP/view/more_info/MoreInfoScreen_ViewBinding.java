/*
 * Binds MoreInfoScreen's moreInfoRecView field to the view with id moreInfoRecView in the given
 * layout, throwing if that view is missing or is not a RecyclerView. unbind clears the field and
 * may run only once.
 */
package co.tallato.oneticket.MVP.view.more_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class MoreInfoScreen_ViewBinding implements Unbinder {
  private MoreInfoScreen target;

  @UiThread
  public MoreInfoScreen_ViewBinding(MoreInfoScreen target, View source) {
    this.target = target;

    target.moreInfoRecView = Utils.findRequiredViewAsType(source, R.id.moreInfoRecView, "field 'moreInfoRecView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the reset below still reaches the
    // screen.
    MoreInfoScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreInfoRecView = null;
  }
}
