/*
 * Shows one row per payment used for a receipt. The adapter holds the payments list given to its
 * constructor, inflates a receipt_card_item row for each position and fills it through
 * setPaymentInfo(). Each row gets the card type, the amount formatted by Utils.changePennyToDollar
 * with the app's currency symbol and code, the card's last four digits beside a stars view, and a
 * content description for the amount. Rows are built with the application context from App rather
 * than the parent's context.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.R;
import co.tallato.sdk.Payment;

import java.util.ArrayList;

public class CardsPayedWithAdapter extends RecyclerView.Adapter<CardsViewHolder> {

    private ArrayList<Payment> payments;
    private String TAG = "CardsPayedWithAdapter";

    /**
     * The list is stored as passed, not copied, so later changes to it show up only after the
     * adapter is notified. A null list is allowed and yields zero rows.
     */
    public CardsPayedWithAdapter(ArrayList<Payment> payments) {
        this.payments = payments;
    }

    @Override
    public CardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(App.getContext());
        View record = inflater.inflate(R.layout.receipt_card_item, parent, false);
        return new CardsViewHolder(record);
    }

    @Override
    public void onBindViewHolder(CardsViewHolder holder, int position) {
        setPaymentInfo(holder, payments.get(position));
    }

    /**
     * Every visibility is set on both branches because holders are recycled. Without that, a row
     * reused after a PayPal payment would keep its last-four and stars views hidden.
     */
    private void setPaymentInfo(CardsViewHolder holder, Payment payment) {
        Log.e(TAG, "setPaymentInfo: Card Type : " + payment.getCardType());
        holder.cardTypeUsed.setText(payment.getCardType());
        holder.cardTotal.setText(Utils.changePennyToDollar(payment.getAmount(),
                AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));

        if ("One Ticket".equals("York")) {
            holder.cardTotal.setContentDescription(holder.cardTotal.getText().toString().replace("$","").replace("CAD","Canadian Dollars"));
        } else if ("One Ticket".equals("Union Pearson Express")) {
            holder.cardTotal.setContentDescription(Utils.getAccessibilityTextCAD(holder.cardTotal.getText().toString()));
        } else {
            holder.cardTotal.setContentDescription(holder.cardTotal.getText().toString());
        }

        if ("One Ticket".equals("Union Pearson Express")) {
            holder.receiptLastFourOfCard.setText(" "+ App.getActivity().getString(R.string.ending_in)
                    + " " + payment.getCardLastFour());
            holder.stars.setVisibility(View.GONE);

        } else {
            holder.receiptLastFourOfCard.setText(payment.getCardLastFour());
            holder.stars.setVisibility(View.VISIBLE);
        }
        // For a card type of exactly "PAYPAL" (the comparison is case-sensitive), both the
        // last-four text and the stars are hidden and override the visibility chosen just above.
        if (payment.getCardType().equals("PAYPAL")){
            holder.stars.setVisibility(View.GONE);
            holder.receiptLastFourOfCard.setVisibility(View.GONE);
        } else {
            holder.receiptLastFourOfCard.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        // A null payments list gives zero rows instead of an exception.
        return payments != null ? payments.size() : 0;
    }
}
