/*
 * Holds the views of one split-payment row. The constructor has ButterKnife fill the six annotated
 * fields from the inflated row layout, and the adapter in the same package reads and writes them
 * directly.
 */
package co.tallato.MVP.View.split_payment.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_split_payment_row_card) ImageView cardIcon;
    @BindView(R.id.sb_payment_on_card) SeekBar seekBar;
    @BindView(R.id.tv_split_payment_row_card_type) TextView cardType;
    @BindView(R.id.tv_split_payment_row_total) EditText rowTotal;
    @BindView(R.id.tv_split_payment_row_card_last4) TextView lastFourOfCard;
    @BindView(R.id.tv_currency_symbol) TextView tv_currency_symbol;

    public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
