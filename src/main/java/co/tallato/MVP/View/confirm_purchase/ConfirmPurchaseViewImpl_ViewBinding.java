/*
 * Connects a ConfirmPurchaseViewImpl to the views of its inflated layout. This covers the cart and
 * card lists, the split-payment button, PayPal widgets, an offline panel and a two-view payment
 * group. Taps on the split-payment and add-payment controls call goToSplitPayment and goToAddCard.
 * Each required view is looked up by id in source and type-checked, and a missing one fails with
 * its description. unbind clears every field and detaches both listeners, and it can run only
 * once.
 */
package co.tallato.MVP.View.confirm_purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class ConfirmPurchaseViewImpl_ViewBinding implements Unbinder {
  /**
   * Reset to null by the first unbind, which is how a second call is detected and rejected.
   */
  private ConfirmPurchaseViewImpl target;

  /**
   * Kept only so unbind can remove the add-payment listener, because the add-payment view has no
   * field on the target.
   */
  private View view2131296582;

  /**
   * The split-payment button, kept for removing its listener in unbind.
   */
  private View view2131296593;

  @UiThread
  public ConfirmPurchaseViewImpl_ViewBinding(final ConfirmPurchaseViewImpl target, View source) {
    this.target = target;

    View view;
    target.cartListView = Utils.findRequiredViewAsType(source, R.id.lv_shopping_cart, "field 'cartListView'", ListView.class);
    target.cardListView = Utils.findRequiredViewAsType(source, R.id.lv_payment_method, "field 'cardListView'", ListView.class);
    // A single lookup provides both the button field and the click target, so both appear in the
    // description.
    view = Utils.findRequiredView(source, R.id.btn_split_payment, "field 'splitPaymentButton' and method 'goToSplitPayment'");
    target.splitPaymentButton = Utils.castView(view, R.id.btn_split_payment, "field 'splitPaymentButton'", Button.class);
    view2131296593 = view;
    // Debounced, so a quick double tap calls goToSplitPayment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSplitPayment();
      }
    });
    target.payPalRecView = Utils.findRequiredViewAsType(source, R.id.payPalRecView, "field 'payPalRecView'", RecyclerView.class);
    target.ppBtnProgressBar = Utils.findRequiredViewAsType(source, R.id.ppBtnProgressBar, "field 'ppBtnProgressBar'", ProgressBar.class);
    target.payPalButtonLayout = Utils.findRequiredViewAsType(source, R.id.payPalButtonLayout, "field 'payPalButtonLayout'", LinearLayout.class);
    target.confirmPurchaseOfflineView = Utils.findRequiredViewAsType(source, R.id.confirmPurchaseOfflineView, "field 'confirmPurchaseOfflineView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_payment, "method 'goToAddCard'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAddCard();
      }
    });
    // Looks up the card list a second time together with its label, grouping them so both can be
    // handled as a unit.
    target.paymentViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.lv_payment_method, "field 'paymentViews'"), 
        Utils.findRequiredView(source, R.id.tv_label_payment_method, "field 'paymentViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled first, so any later unbind throws at the check that follows.
    ConfirmPurchaseViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the view object from keeping the layout's views after unbinding.
    target.cartListView = null;
    target.cardListView = null;
    target.splitPaymentButton = null;
    target.payPalRecView = null;
    target.ppBtnProgressBar = null;
    target.payPalButtonLayout = null;
    target.confirmPurchaseOfflineView = null;
    target.paymentViews = null;

    // Detaches the anonymous listeners, each of which holds a reference to target.
    view2131296593.setOnClickListener(null);
    view2131296593 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
