/*
 * Looks up each ViewHolder view by its id, checks that it has the expected widget type and stores
 * it in the matching field; unbind later drops the holder and clears every field.
 */
package co.tallato.MVP.View.use_tickets.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and puts
    // the quoted field name in that error's message.
    target.ticketTitle = Utils.findRequiredViewAsType(source, R.id.ticketTitle, "field 'ticketTitle'", TextView.class);
    target.ticketDirection = Utils.findRequiredViewAsType(source, R.id.ticketDirection, "field 'ticketDirection'", TextView.class);
    target.ticketuseByDate = Utils.findRequiredViewAsType(source, R.id.ticketUseByDate, "field 'ticketuseByDate'", TextView.class);
    target.ticketCount = Utils.findRequiredViewAsType(source, R.id.ticketCount, "field 'ticketCount'", TextView.class);
    target.ticketImgViewHolder = Utils.findRequiredViewAsType(source, R.id.ticketImgViewHolder, "field 'ticketImgViewHolder'", LinearLayout.class);
    target.ticketImgView = Utils.findRequiredViewAsType(source, R.id.ticketImgView, "field 'ticketImgView'", ImageView.class);
    target.linearLayoutUseTicketItem = Utils.findRequiredViewAsType(source, R.id.llUseTicketItem, "field 'linearLayoutUseTicketItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // Each binding can be cleared once; a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind sees null and fails, and this binding no
    // longer holds the holder.
    this.target = null;

    target.ticketTitle = null;
    target.ticketDirection = null;
    target.ticketuseByDate = null;
    target.ticketCount = null;
    target.ticketImgViewHolder = null;
    target.ticketImgView = null;
    target.linearLayoutUseTicketItem = null;
  }
}
