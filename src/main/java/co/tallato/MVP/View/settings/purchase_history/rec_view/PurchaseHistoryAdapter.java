/*
 * Lists past purchases, one receipt per row, showing the purchase date and time, the order
 * reference and the formatted total. Receipts come in through setReceipts(). Tapping a row opens
 * that receipt in the main container and adds a back-stack entry. If a fragment was supplied
 * through setReceiptFragment(), that same instance receives the tapped receipt as its "receipt"
 * argument; otherwise a new ReceiptFragment is built from the receipt. Each row also gets spoken
 * descriptions: one that reads the order number character by character, and a summary of the
 * number, time and total.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.settings.purchase_history.ReceiptFragment;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Receipt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PurchaseHistoryAdapter extends RecyclerView.Adapter<PassesViewHolder> {

    /**
     * Starts empty and, in the code shown, is only appended to or cleared, so it is never null.
     */
    private ArrayList<Receipt> receipts = new ArrayList<>();
    private Fragment receiptFragment;

    @Override
    public PassesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(App.getActivity());
        View passesRecord = inflater.inflate(R.layout.purchase_history_item, parent, false);
        return new PassesViewHolder(passesRecord);
    }

    @Override
    public void onBindViewHolder(final PassesViewHolder holder, int position) {

        final Receipt receipt = receipts.get(position);
        Date timeReceipt = receipt.getTimePurchased().getTime();
        SimpleDateFormat simpleDateFormat2;
        // The clock pattern follows the device's 24-hour setting. The same moment prints as
        // "14:05" with HH:mm, or as "02:05 PM" with hh:mm a in an English locale, and it is
        // appended after the app-wide date format with one space between.
        if (DateFormat.is24HourFormat(App.getContext())) {
            simpleDateFormat2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            simpleDateFormat2 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        }
        String myDate = App.getSimpleDateFormat().format(timeReceipt) + " " + simpleDateFormat2.format(timeReceipt);
        holder.timePurchased.setText(myDate);
        holder.refNumber.setText(receipt.getReferenceNumber());
        holder.receiptTotal.setText(Utils.changePennyToDollar(receipt.getTotal(),
                AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
        // The listener captures this position's receipt, and a recycled holder gets a new listener
        // on every bind, so a tap always opens the receipt the row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shared fragment instance has its arguments replaced on every tap, so it shows
                // whichever receipt was tapped most recently.
                if (receiptFragment != null) {

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("receipt", receipt);
                    receiptFragment.setArguments(bundle);
                    MasterActivity.switchFragmentsWithBackStack(R.id.container,
                            receiptFragment, true);
                } else {
                    MasterActivity.switchFragmentsWithBackStack(R.id.container,
                            ReceiptFragment.newInstance(receipt), true);
                }
            }
        });

        // Spell the order number out character by character for screen readers
        String setContentDescriptionForOrderNumber = String.format(App.getActivity().getString(R.string.order_number_is),
                receipt.getReferenceNumber().replaceAll(".(?!$)", "$0 ").replace("-", "dash").replace("0",
                        "zero"));
        // For a reference of "A-10", the spaced-out text is "A - 1 0", which becomes "A dash 1
        // zero" before it is inserted into the order_number_is string.
        holder.refNumber.setContentDescription(setContentDescriptionForOrderNumber);

        if ("One Ticket".equals("York")) {
            holder.linearLayoutPurchaseHistoryItem.setContentDescription(setContentDescriptionForOrderNumber + " Purchased on"
                    + holder.timePurchased.getText().toString() + "Total: is" + holder.receiptTotal.getText().toString().replace("$", "")
                    .replace("CAD", "Canadian Dollars"));

        } else if ("One Ticket".equals("Union Pearson Express")) {
            holder.linearLayoutPurchaseHistoryItem.setContentDescription(Utils.getAccessibilityTextCAD(setContentDescriptionForOrderNumber
                    + " Purchased on" + holder.timePurchased.getText().toString() +
                    "Total: is" + holder.receiptTotal.getText().toString()));
        } else {
            holder.linearLayoutPurchaseHistoryItem.setContentDescription(setContentDescriptionForOrderNumber + " Purchased on"
                    + holder.timePurchased.getText().toString() + "Total: is" + holder.receiptTotal.getText().toString());
        }
    }

    @Override
    public int getItemCount() {
        return receipts != null ? receipts.size() : 0;
    }

    /**
     * Appends to the current list without notifying observers. Repeated calls therefore accumulate
     * receipts, and clear() is the only way to drop earlier ones.
     */
    public void setReceipts(ArrayList<Receipt> receiptsFromSDK) {
        this.receipts.addAll(receiptsFromSDK);
    }

    public void setReceiptFragment(Fragment receiptFragment) {
        this.receiptFragment = receiptFragment;
    }

    /**
     * Empties the list and notifies the RecyclerView, so every row is removed at once.
     */
    public void clear() {
        this.receipts.clear();
        notifyDataSetChanged();
    }
}
