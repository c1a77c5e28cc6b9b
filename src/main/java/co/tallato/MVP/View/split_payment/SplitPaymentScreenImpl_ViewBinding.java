/*
 * Connects SplitPaymentScreenImpl's view fields to views found by id in the given source view and
 * routes clicks on the done button to doneButtonClick. unbind undoes all of this and may be called
 * only once.
 */
package co.tallato.MVP.View.split_payment;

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

  private View btnSplitPaymentDoneView;

  @UiThread
  public SplitPaymentScreenImpl_ViewBinding(final SplitPaymentScreenImpl target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if no view has the id or the view is of another type.
    target.cardRecView = Utils.findRequiredViewAsType(source, R.id.rv_split_payment, "field 'cardRecView'", RecyclerView.class);
    target.orderTotal = Utils.findRequiredViewAsType(source, R.id.tv_order_total, "field 'orderTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_split_payment_done, "field 'btn_split_payment_done' and method 'doneButtonClick'");
    target.btn_split_payment_done = Utils.castView(view, R.id.btn_split_payment_done, "field 'btn_split_payment_done'", Button.class);
    // Kept so that unbind can remove the click listener.
    btnSplitPaymentDoneView = view;
    // The debouncing listener drops repeat clicks that arrive too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doneButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplitPaymentScreenImpl target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardRecView = null;
    target.orderTotal = null;
    target.btn_split_payment_done = null;

    btnSplitPaymentDoneView.setOnClickListener(null);
    btnSplitPaymentDoneView = null;
  }
}
