/*
 * Presenter contract for purchase confirmation, attached to a ConfirmPurchaseView: it loads the
 * user's cards and processes an Order either with a chosen Card or with a PayPal nonce string.
 */
package co.tallato.MVP.Presenter.confirm_purchase;

import android.app.Activity;

import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseView;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;
import co.tallato.sdk.Pojo.PayPalAccount;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface ConfirmPurchasePresenter extends MvpPresenter<ConfirmPurchaseView> {
    void loadCards(Activity activity);

    void processOrder(Activity activity, Card userCard, Order order);

    void processPayPalOrder(Activity activity, Order order, String nonce);

    void registerAnalytics();

    void initPayPal();

    /**
     * Braintree setup takes a client token as a string; PayPal accounts are added by nonce and
     * removed by account object.
     */
    void initBrainTree(String clientToken);

    void addPayPalAccount(String paymentMethodNonce);

    void removePayPalAccount(PayPalAccount account);

    void removeBrainTreeListeners();
}
