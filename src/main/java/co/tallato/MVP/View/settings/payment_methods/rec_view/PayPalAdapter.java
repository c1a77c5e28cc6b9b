/*
 * Lists PayPal accounts in the same row layout as cards, showing the PayPal logo and the account
 * email and hiding the body line. When built with enableClick true, tapping a row passes the
 * current order and that account's token to the presenter so it can process the payment.
 * setPresenter and setOrder must be called before any tap, because the click reads both fields.
 * setPayPalAccounts and remove refresh the view immediately.
 */
package co.tallato.MVP.View.settings.payment_methods.rec_view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.Presenter.confirm_purchase.ConfirmPurchasePresenter;
import co.tallato.R;
import co.tallato.sdk.Order;
import co.tallato.sdk.Pojo.PayPalAccount;

import java.util.ArrayList;

public class PayPalAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final static String TAG = "PayPalAdapter";

    private java.util.ArrayList<PayPalAccount> payPalAccounts;
    private Context context;
    /**
     * Fixed at construction, so either every row gets a click listener or none does.
     */
    private boolean enableClick;
    private ConfirmPurchasePresenter presenter;
    private Order order;

    public PayPalAdapter(Context context, boolean enableClick) {
        this.context = context;
        this.enableClick = enableClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.payment_methods_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final PayPalAccount payPalAccount = payPalAccounts.get(i);

        Log.d(TAG, "onBindViewHolder() called with: PayPalAccount = [" + payPalAccount.getEmail() + "]");
        viewHolder.cardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.card_paypal));
        viewHolder.cardTitle.setText(payPalAccount.getEmail());
        viewHolder.cardBody.setVisibility(View.GONE);

        // With clicks disabled, no listener is set, and tapping a row does nothing.
        if (enableClick) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // presenter and order are read when the tap happens, so the most recently set
                    // values are used.
                    presenter.processPayPalOrder(App.getActivity(), order, payPalAccount.getToken());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows until setPayPalAccounts is called.
        return payPalAccounts != null ? payPalAccounts.size() : 0;
    }

    public void setPayPalAccounts(java.util.ArrayList<PayPalAccount> payPalAccounts) {
        this.payPalAccounts = payPalAccounts;
        notifyDataSetChanged();
    }

    /**
     * Removes the account only from the local list and sends no server request.
     */
    public void remove(int position) {
        payPalAccounts.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Exposes the account at a position, for example so a caller can read it before removing it.
     */
    public PayPalAccount get(int position){
        return payPalAccounts.get(position);
    }

    public boolean isEmpty() {
        return payPalAccounts.isEmpty();
    }

    public void setPresenter(ConfirmPurchasePresenter presenter) {
        this.presenter = presenter;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
}
