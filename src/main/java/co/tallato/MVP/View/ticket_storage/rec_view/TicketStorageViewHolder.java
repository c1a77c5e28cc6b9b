/*
 * Holds the four views of one pass row (title, description, expiration text and action icon),
 * bound by id from the row layout so that both adapters can fill the same row type.
 */
package co.tallato.MVP.View.ticket_storage.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class TicketStorageViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ticketStorageItem_description)
    TextView description;

    @BindView(R.id.ticketStorageItem_title)
    TextView title;

    @BindView(R.id.ticketStorageItem_expiration)
    TextView expiration;

    @BindView(R.id.ticketStorageItem_icon)
    ImageView icon;

    public TicketStorageViewHolder(View itemView) {
        super(itemView);
        // Binding in the constructor gives every holder its views before onBindViewHolder first
        // runs.
        ButterKnife.bind(this, itemView);
    }
}
