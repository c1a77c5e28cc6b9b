/*
 * Looks up the four views of a purchase history row by id in the row view and stores them on a
 * PassesViewHolder. unbind() then nulls them and forgets the holder. A missing id or a view of the
 * wrong type throws while binding, and calling unbind() twice throws IllegalStateException because
 * the target is already null.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class PassesViewHolder_ViewBinding implements Unbinder {
  private PassesViewHolder target;

  @UiThread
  public PassesViewHolder_ViewBinding(PassesViewHolder target, View source) {
    this.target = target;

    target.timePurchased = Utils.findRequiredViewAsType(source, R.id.timePurchased, "field 'timePurchased'", TextView.class);
    target.receiptTotal = Utils.findRequiredViewAsType(source, R.id.receiptTotal, "field 'receiptTotal'", TextView.class);
    target.refNumber = Utils.findRequiredViewAsType(source, R.id.refNumber, "field 'refNumber'", TextView.class);
    // The container is bound as a LinearLayout, so ll_purchase_history_item in the row layout must
    // be one, or binding throws.
    target.linearLayoutPurchaseHistoryItem = Utils.findRequiredViewAsType(source, R.id.ll_purchase_history_item, "field 'linearLayoutPurchaseHistoryItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timePurchased = null;
    target.receiptTotal = null;
    target.refNumber = null;
    target.linearLayoutPurchaseHistoryItem = null;
  }
}
