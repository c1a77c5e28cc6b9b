/*
 * Fills and clears the single text field of the spinner adapter's row holder. The constructor
 * finds the required txtTravelArea view in the row and throws if it is absent. unbind nulls the
 * field and throws if it is called a second time.
 */
package co.tallato.oneticket.MVP.view.buy_tickets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class BuyTicketsSpinnerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BuyTicketsSpinnerAdapter.ViewHolder target;

  @UiThread
  public BuyTicketsSpinnerAdapter$ViewHolder_ViewBinding(BuyTicketsSpinnerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtTravelArea = Utils.findRequiredViewAsType(source, R.id.txtTravelArea, "field 'txtTravelArea'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyTicketsSpinnerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTravelArea = null;
  }
}
