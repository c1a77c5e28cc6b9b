/*
 * Assigns the nine views of a receipt ticket row to a ReceiptFragViewHolder by looking up each id
 * in the row view. unbind() sets all nine back to null and drops the holder. The row layout must
 * contain every id with its declared type (seven TextViews, one ImageView and one LinearLayout),
 * or binding throws. unbind() may run only once, because a second call finds target already null
 * and throws IllegalStateException.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class ReceiptFragViewHolder_ViewBinding implements Unbinder {
  private ReceiptFragViewHolder target;

  @UiThread
  public ReceiptFragViewHolder_ViewBinding(ReceiptFragViewHolder target, View source) {
    this.target = target;

    target.ticketTitle = Utils.findRequiredViewAsType(source, R.id.ticketTitle, "field 'ticketTitle'", TextView.class);
    target.ticketDirection = Utils.findRequiredViewAsType(source, R.id.ticketDirection, "field 'ticketDirection'", TextView.class);
    target.ticketUseByDate = Utils.findRequiredViewAsType(source, R.id.ticketUseByDate, "field 'ticketUseByDate'", TextView.class);
    target.ticketPrice = Utils.findRequiredViewAsType(source, R.id.ticketPrice, "field 'ticketPrice'", TextView.class);
    target.ticketMoreImg = Utils.findRequiredViewAsType(source, R.id.ticketMoreImg, "field 'ticketMoreImg'", ImageView.class);
    target.ticketSubType = Utils.findRequiredViewAsType(source, R.id.ticketSubType, "field 'ticketSubType'", TextView.class);
    // The discount views are required like the rest. A row can leave them out only by changing
    // their visibility, since a layout without these ids throws here.
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.discountlabel = Utils.findRequiredViewAsType(source, R.id.discountlabel, "field 'discountlabel'", TextView.class);
    target.date_ll = Utils.findRequiredViewAsType(source, R.id.date_ll, "field 'date_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptFragViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind() throws instead of clearing the fields again.
    this.target = null;

    target.ticketTitle = null;
    target.ticketDirection = null;
    target.ticketUseByDate = null;
    target.ticketPrice = null;
    target.ticketMoreImg = null;
    target.ticketSubType = null;
    target.discount = null;
    target.discountlabel = null;
    target.date_ll = null;
  }
}
