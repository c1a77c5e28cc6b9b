/*
 * Connects the fields and handlers of BuyTicketsScreenImpl to views in its inflated layout, and
 * undoes that on unbind. The constructor looks up each view by id and throws an exception naming
 * the field when a required view is absent. It then routes spinner selections to
 * onTravelAreaSelected and purchase-button clicks to purchaseTicketsClicked. The two views that
 * carry listeners are kept, so unbind can detach those listeners after clearing the target's
 * fields. unbind can succeed only once.
 */
package co.tallato.oneticket.MVP.view.buy_tickets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class BuyTicketsScreenImpl_ViewBinding implements Unbinder {
  private BuyTicketsScreenImpl target;

  /**
   * Held only so that unbind can remove the listeners set on these views.
   */
  private View travelAreaSpinnerView;
  private View purchaseTicketsView;

  @UiThread
  public BuyTicketsScreenImpl_ViewBinding(final BuyTicketsScreenImpl target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, and it appears in the exception when
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.spinner_travel_area_selection, "field 'travelAreaSpinner' and method 'onTravelAreaSelected'");
    target.travelAreaSpinner = Utils.castView(view, R.id.spinner_travel_area_selection, "field 'travelAreaSpinner'", Spinner.class);
    travelAreaSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.onTravelAreaSelected(parent, itemView, position, id);
      }

      // Clearing the selection triggers nothing on the screen.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.shoppingCartList = Utils.findRequiredViewAsType(source, R.id.lv_shopping_cart, "field 'shoppingCartList'", ListView.class);
    target.buyTicketsListView = Utils.findRequiredViewAsType(source, R.id.lv_buy_tickets, "field 'buyTicketsListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_purchase_tickets, "field 'btn_purchase_tickets' and method 'purchaseTicketsClicked'");
    target.btn_purchase_tickets = Utils.castView(view, R.id.btn_purchase_tickets, "field 'btn_purchase_tickets'", Button.class);
    purchaseTicketsView = view;
    // The debouncing listener suppresses rapid repeated taps. The screen's connection callback
    // later replaces this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.purchaseTicketsClicked();
      }
    });
    target.spinnerContainer = Utils.findRequiredViewAsType(source, R.id.spinnerContainer, "field 'spinnerContainer'", RelativeLayout.class);
    target.travelAreaTxt = Utils.findRequiredViewAsType(source, R.id.travelAreaTxt, "field 'travelAreaTxt'", TextView.class);
    target.tvTapToAddCart = Utils.findRequiredViewAsType(source, R.id.tv_tap_to_add_cart, "field 'tvTapToAddCart'", TextView.class);
    target.errorViewTxt = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'errorViewTxt'", TextView.class);
    target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loadingContainer'", RelativeLayout.class);
    // The cart list and the purchase button are looked up again here, so each sits both in this
    // list and in its own field.
    target.cartViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.lv_shopping_cart, "field 'cartViews'"), 
        Utils.findRequiredView(source, R.id.tv_shopping_cart_divider, "field 'cartViews'"), 
        Utils.findRequiredView(source, R.id.btn_purchase_tickets, "field 'cartViews'"), 
        Utils.findRequiredView(source, R.id.ll_cart_holder, "field 'cartViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyTicketsScreenImpl target = this.target;
    // A second unbind throws instead of clearing an already null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.travelAreaSpinner = null;
    target.shoppingCartList = null;
    target.buyTicketsListView = null;
    target.btn_purchase_tickets = null;
    target.spinnerContainer = null;
    target.travelAreaTxt = null;
    target.tvTapToAddCart = null;
    target.errorViewTxt = null;
    target.loadingContainer = null;
    target.cartViews = null;

    ((AdapterView<?>) travelAreaSpinnerView).setOnItemSelectedListener(null);
    travelAreaSpinnerView = null;
    // Removes whatever listener the button has at this point, including one the screen set after
    // binding.
    purchaseTicketsView.setOnClickListener(null);
    purchaseTicketsView = null;
  }
}
