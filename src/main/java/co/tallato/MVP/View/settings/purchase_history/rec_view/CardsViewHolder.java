/*
 * Holds the four text views of one payment row, which CardsPayedWithAdapter fills in. The
 * constructor has Butter Knife assign these views from the row view.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

/**
 * Row of the list of cards a receipt was paid with.
 */

public class CardsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.receiptLastFourOfCard)
    TextView receiptLastFourOfCard;
    @BindView(R.id.cardTypeUsed)
    TextView cardTypeUsed;
    @BindView(R.id.cardTotal)
    TextView cardTotal;
    @BindView(R.id.stars)
    TextView stars;

    public CardsViewHolder(View itemView) {
        super(itemView);
        // Binding must run in the constructor, before the adapter's onBindViewHolder reads these
        // fields.
        ButterKnife.bind(this,itemView);
    }
}
