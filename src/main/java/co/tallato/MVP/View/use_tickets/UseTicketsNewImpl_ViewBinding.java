/*
 * Connects a layout's views to the fields and click handlers of UseTicketsNewImpl, using Butter
 * Knife's helpers and its Unbinder contract. The constructor must run on the UI thread: it looks
 * up nine views by id into the target's fields, and five clickable views that each forward a click
 * to one target method. unbind reverses all of this, and may be called only once per binding.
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

public class UseTicketsNewImpl_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind checks this to detect a repeated call and clears it first.
   */
  private UseTicketsNewImpl target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners later.
   */
  private View useTicketsLoginButton;

  private View refreshOfflineImg;

  private View buyTicketsBtn;

  private View whyOfflineImg;

  private View activateTicketsBtn;

  @UiThread
  public UseTicketsNewImpl_ViewBinding(UseTicketsNewImpl target, View source) {
    this.target = target;

    View view;
    // The quoted text names the target field in the error raised when the id is absent from source
    // or the view has another type.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.useTicketsLoadingView, "field 'loadingView'", LinearLayout.class);
    target.availableTicketsList = Utils.findRequiredViewAsType(source, R.id.availableTicketsRecView, "field 'availableTicketsList'", RecyclerView.class);
    target.activationTicketList = Utils.findRequiredViewAsType(source, R.id.activationCartRecView, "field 'activationTicketList'", RecyclerView.class);
    target.useTicketsOfflineView = Utils.findRequiredViewAsType(source, R.id.useTicketsOfflineView, "field 'useTicketsOfflineView'", LinearLayout.class);
    target.noTicketsLayout = Utils.findRequiredViewAsType(source, R.id.useTicketsNoTicketsLL, "field 'noTicketsLayout'", LinearLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.mainUseTicketsView, "field 'mainContent'", LinearLayout.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.useTicketsLoginView, "field 'loginLayout'", LinearLayout.class);
    target.tripDirection = Utils.findRequiredViewAsType(source, R.id.trip_direction, "field 'tripDirection'", TextView.class);
    target.activationCart = Utils.findRequiredViewAsType(source, R.id.activationCart, "field 'activationCart'", LinearLayout.class);
    // One local variable is reused for each of the five click-bound views before it is stored in
    // its matching field.
    view = Utils.findRequiredView(source, R.id.useTicketsLoginButton, "method 'useTicketsLogin'");
    useTicketsLoginButton = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so useTicketsLogin is not run twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.useTicketsLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshOfflineImg, "method 'refreshOfflineView'");
    refreshOfflineImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.refreshOfflineView();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyTicketsBtn, "method 'onBuyTicketsClick'");
    buyTicketsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBuyTicketsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.whyOfflineImg, "method 'showWhyOfflineDialog'");
    whyOfflineImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showWhyOfflineDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.activateTicketsBtn, "method 'activateTickets'");
    activateTicketsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.activateTickets();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UseTicketsNewImpl target = this.target;
    // A second call throws here, because the first call left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are emptied so that it holds no views from a layout that may already be
    // discarded.
    target.loadingView = null;
    target.availableTicketsList = null;
    target.activationTicketList = null;
    target.useTicketsOfflineView = null;
    target.noTicketsLayout = null;
    target.mainContent = null;
    target.loginLayout = null;
    target.tripDirection = null;
    target.activationCart = null;

    // Removing each listener drops the anonymous class's reference to target, so that view no
    // longer calls into it.
    useTicketsLoginButton.setOnClickListener(null);
    useTicketsLoginButton = null;
    refreshOfflineImg.setOnClickListener(null);
    refreshOfflineImg = null;
    buyTicketsBtn.setOnClickListener(null);
    buyTicketsBtn = null;
    whyOfflineImg.setOnClickListener(null);
    whyOfflineImg = null;
    activateTicketsBtn.setOnClickListener(null);
    activateTicketsBtn = null;
  }
}
