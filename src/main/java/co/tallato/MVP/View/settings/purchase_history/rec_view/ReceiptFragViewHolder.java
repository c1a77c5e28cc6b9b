/*
 * Holds the views of one ticket line on a receipt: title, subtype, direction, use-by date with its
 * container, price, a discount value with its label, and an image. The constructor has Butter
 * Knife fill these views from the row view.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

/**
 * Row of the list of tickets shown on a receipt.
 */

public class ReceiptFragViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.ticketSubType)
    TextView ticketSubType;
    @BindView(R.id.ticketTitle)
    TextView ticketTitle;
    @BindView(R.id.ticketDirection)
    TextView ticketDirection;
    @BindView(R.id.ticketUseByDate)
    TextView ticketUseByDate;
    @BindView(R.id.ticketMoreImg)
    ImageView ticketMoreImg;
    @BindView(R.id.ticketPrice)
    TextView ticketPrice;
    @BindView(R.id.discount)
    TextView discount;
    @BindView(R.id.discountlabel)
    TextView discountlabel;
    @BindView(R.id.date_ll)
    LinearLayout date_ll;

    public ReceiptFragViewHolder(View itemView) {
        super(itemView);
        // Runs in the constructor, so all nine fields are set before any adapter reads them.
        ButterKnife.bind(this, itemView);
    }
}
