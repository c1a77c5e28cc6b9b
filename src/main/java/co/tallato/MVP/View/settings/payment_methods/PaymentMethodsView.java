/*
 * View contract for payment methods: cards and PayPal accounts, two loading pairs, and the
 * Braintree and PayPal outcome callbacks.
 */
package co.tallato.MVP.View.settings.payment_methods;

import co.tallato.sdk.Card;
import co.tallato.sdk.Pojo.PayPalAccount;

import com.braintreepayments.api.Braintree;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface PaymentMethodsView extends MvpView {
    void setCards(ArrayList<Card> cards);

    void setPayPalAccounts(ArrayList<PayPalAccount> accounts);

    /**
     * showLoadingView and showLoading are separate pairs, each undone only by its own hide call.
     */
    void showLoadingView();

    void hideLoadingView();

    void showLoading();

    void hideLoading();

    void onBrainTreeInitSuccess(Braintree braintree);

    void onBrainTreeInitFailure();

    void onAddPayPalAccountSuccess();

    void onPayPalAccountRemovalSuccess();

    void onPayPalInitSuccess();
}
