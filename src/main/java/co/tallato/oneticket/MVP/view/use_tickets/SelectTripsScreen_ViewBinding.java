/*
 * Connects SelectTripsScreen's six view fields and four click handlers to the views in the
 * inflated layout, then undoes both in unbind. The constructor looks up each view by id and gives
 * each clickable view a listener that calls the matching target method. unbind nulls the target's
 * fields and detaches every listener, and it may run only once.
 */
package co.tallato.oneticket.MVP.view.use_tickets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class SelectTripsScreen_ViewBinding implements Unbinder {
  private SelectTripsScreen target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners.
   */
  private View view2131299406;

  private View view2131296764;

  private View view2131298456;

  private View view2131299257;

  @UiThread
  public SelectTripsScreen_ViewBinding(final SelectTripsScreen target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the layout lacks the id, so a
    // layout change that drops one of these ids breaks binding at once.
    target.useTicketsLoginView = Utils.findRequiredViewAsType(source, R.id.useTicketsLoginView, "field 'useTicketsLoginView'", LinearLayout.class);
    target.selectTripRecView = Utils.findRequiredViewAsType(source, R.id.selectTripRecView, "field 'selectTripRecView'", RecyclerView.class);
    target.useTicketsLoadingView = Utils.findRequiredViewAsType(source, R.id.useTicketsLoadingView, "field 'useTicketsLoadingView'", LinearLayout.class);
    target.noTicketsLL = Utils.findRequiredViewAsType(source, R.id.noTicketsLL, "field 'noTicketsLL'", LinearLayout.class);
    target.useTicketsOfflineView = Utils.findRequiredViewAsType(source, R.id.useTicketsOfflineView, "field 'useTicketsOfflineView'", LinearLayout.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.whyOfflineImg, "method 'showWhyOfflineDialog'");
    view2131299406 = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the previous one is handled,
    // so a quick double tap runs showWhyOfflineDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWhyOfflineDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyTicketsBtn, "method 'buyTicketsBtnClick'");
    view2131296764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyTicketsBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshOfflineImg, "method 'refreshOfflineView'");
    view2131298456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshOfflineView();
      }
    });
    view = Utils.findRequiredView(source, R.id.useTicketsLoginButton, "method 'userLogin'");
    view2131299257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTripsScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching the released fields
    // again.
    this.target = null;

    // From here on the fragment's bound fields are null, which is why SelectTripsScreen
    // null-checks views in callbacks that may come later.
    target.useTicketsLoginView = null;
    target.selectTripRecView = null;
    target.useTicketsLoadingView = null;
    target.noTicketsLL = null;
    target.useTicketsOfflineView = null;
    target.mainView = null;

    // Detaching the listeners stops clicks from reaching the released fragment.
    view2131299406.setOnClickListener(null);
    view2131299406 = null;
    view2131296764.setOnClickListener(null);
    view2131296764 = null;
    view2131298456.setOnClickListener(null);
    view2131298456 = null;
    view2131299257.setOnClickListener(null);
    view2131299257 = null;
  }
}
