/*
 * Attaches the views of an inflated layout to the fields of a BuyTicketsViewImpl and routes taps
 * on the purchase button and the swap icon to its methods. The constructor looks up each view by
 * id in source and checks its type. The description string passed with each lookup is used in the
 * error reported when that view is absent. Only the target and the two clickable views are kept,
 * so that unbind can clear the fields and detach both listeners. unbind works once and throws on
 * any later call.
 */
package co.tallato.MVP.View.buy_tickets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class BuyTicketsViewImpl_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind, and unbind uses that null as its
   * "already cleared" marker.
   */
  private BuyTicketsViewImpl target;

  /**
   * Holds the purchase button for unbind, which removes its click listener.
   */
  private View view2131296591;

  /**
   * Holds the swap icon, which has no field on the target, so unbind can still remove its
   * listener.
   */
  private View view2131297755;

  @UiThread
  public BuyTicketsViewImpl_ViewBinding(final BuyTicketsViewImpl target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the button field and its click handler, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.btn_purchase_tickets, "field 'btn_purchase_tickets' and method 'purchaseTicketsClicked'");
    target.btn_purchase_tickets = Utils.castView(view, R.id.btn_purchase_tickets, "field 'btn_purchase_tickets'", Button.class);
    view2131296591 = view;
    // The debouncing listener lets rapid repeated taps through as a single call, so one quick
    // double tap does not start two purchases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchaseTicketsClicked();
      }
    });
    target.noConnection = Utils.findRequiredViewAsType(source, R.id.iv_no_connection, "field 'noConnection'", ImageView.class);
    target.emptyProductView = Utils.findRequiredViewAsType(source, R.id.ll_empty_product, "field 'emptyProductView'", LinearLayout.class);
    target.productList = Utils.findRequiredViewAsType(source, R.id.lv_buy_tickets, "field 'productList'", ListView.class);
    target.shoppingCartList = Utils.findRequiredViewAsType(source, R.id.lv_shopping_cart, "field 'shoppingCartList'", ListView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.shoppingCartDivider = Utils.findRequiredViewAsType(source, R.id.tv_shopping_cart_divider, "field 'shoppingCartDivider'", TextView.class);
    target.originSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_origin, "field 'originSpinner'", Spinner.class);
    target.destinationSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_destination, "field 'destinationSpinner'", Spinner.class);
    target.emptyProduct = Utils.findRequiredViewAsType(source, R.id.tv_empty_product, "field 'emptyProduct'", TextView.class);
    target.emptyProductsWithVenues = Utils.findRequiredViewAsType(source, R.id.tv_empty_product_with_venues, "field 'emptyProductsWithVenues'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_swap, "method 'handleSwap'");
    view2131297755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSwap();
      }
    });
    // Looks up the cart list, its divider and the purchase button a second time and groups them,
    // so the target can act on all three together.
    target.cartViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.lv_shopping_cart, "field 'cartViews'"), 
        Utils.findRequiredView(source, R.id.tv_shopping_cart_divider, "field 'cartViews'"), 
        Utils.findRequiredView(source, R.id.btn_purchase_tickets, "field 'cartViews'"));
    // The select-tickets divider has no field of its own and can be reached only through this
    // group.
    target.productViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.lv_buy_tickets, "field 'productViews'"), 
        Utils.findRequiredView(source, R.id.tv_select_tickets_divider, "field 'productViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled before its fields are cleared, so a second call to unbind fails at the
    // check above.
    BuyTicketsViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_purchase_tickets = null;
    target.noConnection = null;
    target.emptyProductView = null;
    target.productList = null;
    target.shoppingCartList = null;
    target.loadingView = null;
    target.shoppingCartDivider = null;
    target.originSpinner = null;
    target.destinationSpinner = null;
    target.emptyProduct = null;
    target.emptyProductsWithVenues = null;
    target.cartViews = null;
    target.productViews = null;

    // Detaching the listeners drops the anonymous classes that hold target, so these views no
    // longer keep the view object alive.
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131297755.setOnClickListener(null);
    view2131297755 = null;
  }
}
