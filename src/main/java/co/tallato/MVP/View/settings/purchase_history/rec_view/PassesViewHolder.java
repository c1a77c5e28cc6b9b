/*
 * Holds the views of one purchase history row: the purchase time, the total, the order reference
 * and the row container. PurchaseHistoryAdapter fills these views and gives the container a spoken
 * summary of the purchase.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

/**
 * Purchase history item = passes
 */

public class  PassesViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ll_purchase_history_item)
    LinearLayout linearLayoutPurchaseHistoryItem;
    @BindView(R.id.timePurchased)
    TextView timePurchased;
    @BindView(R.id.receiptTotal)
    TextView receiptTotal;
    @BindView(R.id.refNumber)
    TextView refNumber;

    public PassesViewHolder(View itemView) {
        super(itemView);
        // Must run before any field is read, because it assigns all four views from itemView.
        ButterKnife.bind(this, itemView);

    }
}
