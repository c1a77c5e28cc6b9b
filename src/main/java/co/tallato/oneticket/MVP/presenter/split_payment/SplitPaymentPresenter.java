/*
 * Contract for the split-payment screen's presenter: it logs a screen-view analytics event and
 * submits a buyer's order.
 */
package co.tallato.oneticket.MVP.presenter.split_payment;

import android.app.Activity;

import co.tallato.oneticket.MVP.view.split_payment.SplitPaymentScreen;
import co.tallato.sdk.Order;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface SplitPaymentPresenter extends MvpPresenter<SplitPaymentScreen> {
    void registerAnalytics();
    void processOrder(Activity activity, String buyer_id, Order order);
}
