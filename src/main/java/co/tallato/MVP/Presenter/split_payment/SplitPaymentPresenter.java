/*
 * Presenter contract for paying an Order through split payment, taking an Activity and a Braintree
 * response string.
 */
package co.tallato.MVP.Presenter.split_payment;

import android.app.Activity;

import co.tallato.MVP.View.split_payment.SplitPaymentScreen;
import co.tallato.sdk.Order;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface SplitPaymentPresenter extends MvpPresenter<SplitPaymentScreen> {
    void processOrder(Activity activity, String braintreeResponse, Order orderRequest);
}
