/*
 * Wires the split-payment fragment's views and click handler from an inflated layout, and undoes
 * that wiring. The constructor finds the list, the total text and the Done button in source, and
 * fails if any of them is missing or has the wrong type. It routes debounced clicks on the button
 * to doneButtonClick. unbind may run only once: it nulls the fragment's view fields and removes
 * the click listener.
 */
package co.tallato.oneticket.MVP.view.split_payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class SplitPaymentScreenImpl_ViewBinding implements Unbinder {
  private SplitPaymentScreenImpl target;

  private View view2131296594;

  @UiThread
  public SplitPaymentScreenImpl_ViewBinding(final SplitPaymentScreenImpl target, View source) {
    this.target = target;

    View view;
    target.cardRecView = Utils.findRequiredViewAsType(source, R.id.rv_split_payment, "field 'cardRecView'", RecyclerView.class);
    target.orderTotal = Utils.findRequiredViewAsType(source, R.id.tv_order_total, "field 'orderTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_split_payment_done, "field 'btn_split_payment_done' and method 'doneButtonClick'");
    target.btn_split_payment_done = Utils.castView(view, R.id.btn_split_payment_done, "field 'btn_split_payment_done'", Button.class);
    // Keeps the button so that unbind can still detach its listener after the fragment's field has
    // been cleared.
    view2131296594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doneButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplitPaymentScreenImpl target = this.target;
    // A second unbind finds target already null and throws, which blocks a repeated teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardRecView = null;
    target.orderTotal = null;
    target.btn_split_payment_done = null;

    view2131296594.setOnClickListener(null);
    view2131296594 = null;
  }
}
