/*
 * Connects the four view fields of a TicketStorageViewHolder to child views of an item layout and
 * later releases them. The constructor finds each child by id, failing if one is absent or not of
 * the requested type, and unbind nulls both the stored target and those fields.
 */
package co.tallato.MVP.View.ticket_storage.rec_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class TicketStorageViewHolder_ViewBinding implements Unbinder {
    private TicketStorageViewHolder target;

    @UiThread
    public TicketStorageViewHolder_ViewBinding(TicketStorageViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.ticketStorageItem_title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.ticketStorageItem_description, "field 'description'", TextView.class);
        target.expiration = Utils.findRequiredViewAsType(source, R.id.ticketStorageItem_expiration, "field 'expiration'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.ticketStorageItem_icon, "field 'icon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TicketStorageViewHolder target = this.target;
        // A null target means unbind has already run, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.description = null;
        target.expiration = null;
        target.icon = null;
    }
}
