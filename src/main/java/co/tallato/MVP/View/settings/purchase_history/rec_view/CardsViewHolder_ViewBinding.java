/*
 * Fills a CardsViewHolder's four text-view fields from its row view, and unbind() sets them back
 * to null. Each lookup throws if the id is missing or the view is not a TextView. unbind() may run
 * only once: the cleared target makes a second call throw IllegalStateException.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class CardsViewHolder_ViewBinding implements Unbinder {
  private CardsViewHolder target;

  @UiThread
  public CardsViewHolder_ViewBinding(CardsViewHolder target, View source) {
    this.target = target;

    target.receiptLastFourOfCard = Utils.findRequiredViewAsType(source, R.id.receiptLastFourOfCard, "field 'receiptLastFourOfCard'", TextView.class);
    target.cardTypeUsed = Utils.findRequiredViewAsType(source, R.id.cardTypeUsed, "field 'cardTypeUsed'", TextView.class);
    target.cardTotal = Utils.findRequiredViewAsType(source, R.id.cardTotal, "field 'cardTotal'", TextView.class);
    target.stars = Utils.findRequiredViewAsType(source, R.id.stars, "field 'stars'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind() fail fast.
    this.target = null;

    target.receiptLastFourOfCard = null;
    target.cardTypeUsed = null;
    target.cardTotal = null;
    target.stars = null;
  }
}
