/*
 * Wires the fragment's annotated fields and its click handler to views in the inflated layout, and
 * undoes that wiring on unbind. The constructor looks up both RecyclerViews and the edit-storage
 * control by id, and each lookup requires the view to be present with the expected type. Clicks on
 * that control go to editDefaultStorageLocation.
 */
package co.tallato.MVP.View.ticket_storage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class TicketStorageViewImpl_ViewBinding implements Unbinder {
  private TicketStorageViewImpl target;

  private View editDefaultStorageLocationView;

  @UiThread
  public TicketStorageViewImpl_ViewBinding(final TicketStorageViewImpl target, View source) {
    this.target = target;

    target.cloudStorageRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_cloud_storage, "field 'cloudStorageRecyclerView'", RecyclerView.class);
    target.deviceStorageRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_device_storage, "field 'deviceStorageRecyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.dialog_ticket_save_location_edit_storage, "method 'editDefaultStorageLocation'");
    this.editDefaultStorageLocationView = view;
    // The debouncing listener drops rapid repeat taps, so one tap opens the save-location dialog
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDefaultStorageLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketStorageViewImpl target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cloudStorageRecyclerView = null;
    target.deviceStorageRecyclerView = null;

    this.editDefaultStorageLocationView.setOnClickListener(null);
    this.editDefaultStorageLocationView = null;
  }
}
