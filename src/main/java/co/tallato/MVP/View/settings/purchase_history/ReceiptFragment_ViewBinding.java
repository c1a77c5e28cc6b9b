/*
 * Connects a ReceiptFragment to its inflated layout. The constructor looks up each receipt view by
 * id in the source view and stores it in the matching fragment field. It also hooks the
 * purchase-again button to rePurchaseReceipt(). unbind() reverses that work: it nulls every field
 * the constructor set and detaches the click listener, so the fragment no longer holds views once
 * its layout is gone. The constructor must run before unbind(), and unbind() may run only once,
 * because a second call throws IllegalStateException.
 */
package co.tallato.MVP.View.settings.purchase_history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class ReceiptFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind() sets it to null, which also serves as the guard against
   * unbinding twice.
   */
  private ReceiptFragment target;

  /**
   * Keeps the purchase-again button so that unbind() can remove the listener set on it.
   */
  private View view2131298446;

  /**
   * Each lookup throws if the id is absent from source or the view has a different type, and it
   * puts the quoted field name in the message. A layout that lacks any of these ids therefore
   * fails here rather than later, when the fragment first touches the field.
   */
  @UiThread
  public ReceiptFragment_ViewBinding(final ReceiptFragment target, View source) {
    this.target = target;

    View view;
    target.receiptPurchaseDate = Utils.findRequiredViewAsType(source, R.id.receiptPurchaseDate, "field 'receiptPurchaseDate'", TextView.class);
    target.receiptTotal = Utils.findRequiredViewAsType(source, R.id.receiptTotal, "field 'receiptTotal'", TextView.class);
    target.subtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'subtotal'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.receiptOrderNumber = Utils.findRequiredViewAsType(source, R.id.receiptOrderNumber, "field 'receiptOrderNumber'", TextView.class);
    target.currentUserName = Utils.findRequiredViewAsType(source, R.id.currentUserName, "field 'currentUserName'", TextView.class);
    target.currentUserEmail = Utils.findRequiredViewAsType(source, R.id.currentUserEmail, "field 'currentUserEmail'", TextView.class);
    target.receiptHourMin = Utils.findRequiredViewAsType(source, R.id.receiptHourMin, "field 'receiptHourMin'", TextView.class);
    target.receiptTicketsRV = Utils.findRequiredViewAsType(source, R.id.receiptTicketsRV, "field 'receiptTicketsRV'", RecyclerView.class);
    target.cardsPayedWithRV = Utils.findRequiredViewAsType(source, R.id.cardsPayedWithRV, "field 'cardsPayedWithRV'", RecyclerView.class);
    target.topLogo = Utils.findRequiredViewAsType(source, R.id.topLogo, "field 'topLogo'", ImageView.class);
    target.discount_ll = Utils.findRequiredViewAsType(source, R.id.discount_ll, "field 'discount_ll'", LinearLayout.class);
    target.linearLayoutDiscountChild = Utils.findRequiredViewAsType(source, R.id.llDiscountChild, "field 'linearLayoutDiscountChild'", LinearLayout.class);
    // The button is looked up once as a plain View, so the same reference can be cast into the
    // field and also given the click listener.
    view = Utils.findRequiredView(source, R.id.receiptPurchaseAgainButton, "field 'purchaseAgainButton' and method 'rePurchaseReceipt'");
    target.purchaseAgainButton = Utils.castView(view, R.id.receiptPurchaseAgainButton, "field 'purchaseAgainButton'", Button.class);
    view2131298446 = view;
    // Butter Knife's debouncing listener ignores a click that arrives while an earlier one is
    // still pending, so a fast double tap calls rePurchaseReceipt() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rePurchaseReceipt();
      }
    });
    target.llThankYou = Utils.findRequiredViewAsType(source, R.id.ll_thank_you, "field 'llThankYou'", LinearLayout.class);
    target.textViewAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'textViewAppName'", TextView.class);
    target.appNameTopReceipt = Utils.findRequiredViewAsType(source, R.id.appNameTopReceipt, "field 'appNameTopReceipt'", TextView.class);
    target.appNameExtraPart = Utils.findRequiredViewAsType(source, R.id.extra_app_name, "field 'appNameExtraPart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiptPurchaseDate = null;
    target.receiptTotal = null;
    target.subtotal = null;
    target.discount = null;
    target.receiptOrderNumber = null;
    target.currentUserName = null;
    target.currentUserEmail = null;
    target.receiptHourMin = null;
    target.receiptTicketsRV = null;
    target.cardsPayedWithRV = null;
    target.topLogo = null;
    target.discount_ll = null;
    target.linearLayoutDiscountChild = null;
    target.purchaseAgainButton = null;
    target.llThankYou = null;
    target.textViewAppName = null;
    target.appNameTopReceipt = null;
    target.appNameExtraPart = null;

    // Removing the listener drops the anonymous class's reference to the fragment, which the
    // button would otherwise keep alive.
    view2131298446.setOnClickListener(null);
    view2131298446 = null;
  }
}
