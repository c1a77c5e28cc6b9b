/*
 * Connects PurchaseHistoryViewImpl's list and load-more button fields to views found by id in its
 * inflated layout, and sends button clicks to loadMoreTransactions. unbind clears both fields and
 * the click listener. A required-view lookup fails when an id is missing from the layout. The
 * button's view is kept in a field so that unbind can detach its listener.
 */
package co.tallato.MVP.View.settings.purchase_history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class PurchaseHistoryViewImpl_ViewBinding implements Unbinder {
  private PurchaseHistoryViewImpl target;

  private View view2131297938;

  @UiThread
  public PurchaseHistoryViewImpl_ViewBinding(final PurchaseHistoryViewImpl target, View source) {
    this.target = target;

    View view;
    target.purchaseHistoryRecView = Utils.findRequiredViewAsType(source, R.id.purchaseHistoryRecView, "field 'purchaseHistoryRecView'", RecyclerView.class);
    // The same view serves both the field and the click method, so it is looked up once and then
    // cast to Button.
    view = Utils.findRequiredView(source, R.id.loadMoreTransactions, "field 'loadMoreButton' and method 'loadMoreTransactions'");
    target.loadMoreButton = Utils.castView(view, R.id.loadMoreTransactions, "field 'loadMoreButton'", Button.class);
    view2131297938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadMoreTransactions();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseHistoryViewImpl target = this.target;
    // Calling unbind twice throws; PurchaseHistoryViewImpl.onDestroyView avoids that by nulling
    // its Unbinder after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.purchaseHistoryRecView = null;
    target.loadMoreButton = null;

    view2131297938.setOnClickListener(null);
    view2131297938 = null;
  }
}
