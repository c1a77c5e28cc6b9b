/*
 * Connects a UseTicketsViewImpl to its inflated layout. The constructor looks up eight views by id
 * and stores them in the target's fields, then wires five clickable views to the target's handler
 * methods. unbind reverses this by nulling the target's fields and detaching each listener, and it
 * can run only once per binding. The constructor must run on the UI thread before the target
 * touches any of those fields.
 */
package co.tallato.MVP.View.use_tickets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class UseTicketsViewImpl_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private UseTicketsViewImpl target;

  /**
   * Each clickable view is kept here so unbind can detach its listener later.
   */
  private View viewUseTicketsLoginButton;

  private View viewActivateTicketsBtn;

  private View viewRefreshOfflineImg;

  private View viewWhyOfflineImg;

  private View viewBuyTicketsBtn;

  @UiThread
  public UseTicketsViewImpl_ViewBinding(final UseTicketsViewImpl target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is absent from source or the view is not
    // of the given class; the quoted string names the field in that message.
    target.useTicketsLoadingView = Utils.findRequiredViewAsType(source, R.id.useTicketsLoadingView, "field 'useTicketsLoadingView'", LinearLayout.class);
    target.availableTicketsRecView = Utils.findRequiredViewAsType(source, R.id.availableTicketsRecView, "field 'availableTicketsRecView'", RecyclerView.class);
    target.activationCartRecView = Utils.findRequiredViewAsType(source, R.id.activationCartRecView, "field 'activationCartRecView'", RecyclerView.class);
    target.useTicketsOfflineView = Utils.findRequiredViewAsType(source, R.id.useTicketsOfflineView, "field 'useTicketsOfflineView'", LinearLayout.class);
    target.useTicketsNoTicketsLL = Utils.findRequiredViewAsType(source, R.id.useTicketsNoTicketsLL, "field 'useTicketsNoTicketsLL'", LinearLayout.class);
    target.mainUseTicketsView = Utils.findRequiredViewAsType(source, R.id.mainUseTicketsView, "field 'mainUseTicketsView'", LinearLayout.class);
    target.useTicketsLoginView = Utils.findRequiredViewAsType(source, R.id.useTicketsLoginView, "field 'useTicketsLoginView'", LinearLayout.class);
    target.tripDirection = Utils.findRequiredViewAsType(source, R.id.trip_direction, "field 'tripDirection'", TextView.class);
    view = Utils.findRequiredView(source, R.id.useTicketsLoginButton, "method 'useTicketsLogin'");
    viewUseTicketsLoginButton = view;
    // The debouncing listener drops further clicks that arrive before the pending one has been
    // handled, so two taps landing before the main thread catches up call useTicketsLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.useTicketsLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.activateTicketsBtn, "method 'activateTickets'");
    viewActivateTicketsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.activateTickets();
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshOfflineImg, "method 'refreshOfflineView'");
    viewRefreshOfflineImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshOfflineView();
      }
    });
    view = Utils.findRequiredView(source, R.id.whyOfflineImg, "method 'showWhyOfflineDialog'");
    viewWhyOfflineImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showWhyOfflineDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyTicketsBtn, "method 'buyTicketsBtn'");
    viewBuyTicketsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyTicketsBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UseTicketsViewImpl target = this.target;
    // A second call fails here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useTicketsLoadingView = null;
    target.availableTicketsRecView = null;
    target.activationCartRecView = null;
    target.useTicketsOfflineView = null;
    target.useTicketsNoTicketsLL = null;
    target.mainUseTicketsView = null;
    target.useTicketsLoginView = null;
    target.tripDirection = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer keep the target reachable.
    viewUseTicketsLoginButton.setOnClickListener(null);
    viewUseTicketsLoginButton = null;
    viewActivateTicketsBtn.setOnClickListener(null);
    viewActivateTicketsBtn = null;
    viewRefreshOfflineImg.setOnClickListener(null);
    viewRefreshOfflineImg = null;
    viewWhyOfflineImg.setOnClickListener(null);
    viewWhyOfflineImg = null;
    viewBuyTicketsBtn.setOnClickListener(null);
    viewBuyTicketsBtn = null;
  }
}
