/*
 * Presenter contract for payment-method settings: load payment methods from an Activity, set up
 * PayPal and Braintree, add a PayPal account by nonce, remove one, and detach the Braintree
 * listeners.
 */
package co.tallato.MVP.Presenter.settings.payment_methods;

import android.app.Activity;

import co.tallato.MVP.View.settings.payment_methods.PaymentMethodsView;
import co.tallato.sdk.Pojo.PayPalAccount;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface PaymentMethodsPresenter extends MvpPresenter<PaymentMethodsView> {
    void loadPaymentMethods(Activity activity);

    void registerAnalytics();

    void initPayPal();

    /**
     * Braintree setup takes its client token as a string.
     */
    void initBrainTree(String clientToken);

    void addPayPalAccount(String paypalNonce);

    void removePayPalAccount(PayPalAccount account);

    void removeBrainTreeListeners();
}
