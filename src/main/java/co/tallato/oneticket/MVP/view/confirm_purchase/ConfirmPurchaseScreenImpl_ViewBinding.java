/*
 * Binds ConfirmPurchaseScreenImpl's views for ButterKnife. The constructor looks up each required
 * view in the inflated layout and assigns the fields. It also attaches click listeners that call
 * goToSplitPayment and goToAddCard, and builds paymentViews. Any required view missing from the
 * layout makes the lookup throw at bind time. unbind clears everything.
 */
package co.tallato.oneticket.MVP.view.confirm_purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class ConfirmPurchaseScreenImpl_ViewBinding implements Unbinder {
  private ConfirmPurchaseScreenImpl target;

  /**
   * Kept so unbind can detach the listener set on it.
   */
  private View view2131296593;

  private View view2131296582;

  @UiThread
  public ConfirmPurchaseScreenImpl_ViewBinding(final ConfirmPurchaseScreenImpl target, View source) {
    this.target = target;

    View view;
    target.cartListView = Utils.findRequiredViewAsType(source, R.id.lv_shopping_cart, "field 'cartListView'", ListView.class);
    target.cardListView = Utils.findRequiredViewAsType(source, R.id.lv_payment_method, "field 'cardListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_split_payment, "field 'splitPaymentButton' and method 'goToSplitPayment'");
    target.splitPaymentButton = Utils.castView(view, R.id.btn_split_payment, "field 'splitPaymentButton'", Button.class);
    view2131296593 = view;
    // DebouncingOnClickListener ignores a repeat click in the same frame, so a double tap opens
    // the split screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToSplitPayment();
      }
    });
    target.confirmPurchaseOfflineView = Utils.findRequiredViewAsType(source, R.id.confirmPurchaseOfflineView, "field 'confirmPurchaseOfflineView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_payment, "method 'goToAddCard'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToAddCard();
      }
    });
    // The split button is in this list as well as in splitPaymentButton, so actions applied to
    // paymentViews also change it.
    target.paymentViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.lv_payment_method, "field 'paymentViews'"),
        Utils.findRequiredView(source, R.id.tv_label_payment_method, "field 'paymentViews'"),
        Utils.findRequiredView(source, R.id.btn_split_payment, "field 'paymentViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmPurchaseScreenImpl target = this.target;
    // target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cartListView = null;
    target.cardListView = null;
    target.splitPaymentButton = null;
    target.confirmPurchaseOfflineView = null;
    target.paymentViews = null;

    // Listeners are removed so the views stop calling into the fragment.
    view2131296593.setOnClickListener(null);
    view2131296593 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
