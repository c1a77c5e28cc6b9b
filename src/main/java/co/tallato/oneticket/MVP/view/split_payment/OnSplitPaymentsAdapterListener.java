/*
 * Callback through which the split-payment list reports the whole row list whenever an entered
 * amount changes.
 */
package co.tallato.oneticket.MVP.view.split_payment;

import co.tallato.oneticket.MVP.view.split_payment.rec_view.SplitPaymentDataObject;

import java.util.ArrayList;

public interface OnSplitPaymentsAdapterListener {
    void onPaymentChanged(ArrayList<SplitPaymentDataObject> list);
}
