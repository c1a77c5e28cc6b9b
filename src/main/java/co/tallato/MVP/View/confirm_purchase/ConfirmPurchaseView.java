/*
 * View contract for purchase confirmation: an offline banner with a string colour, cards and
 * PayPal accounts, success with the resulting Passes or failure with a message, loading, and the
 * Braintree and PayPal callbacks.
 */
package co.tallato.MVP.View.confirm_purchase;

import android.app.Activity;

import co.tallato.sdk.Card;
import co.tallato.sdk.Passes;
import co.tallato.sdk.Pojo.PayPalAccount;

import com.braintreepayments.api.Braintree;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface ConfirmPurchaseView extends MvpView {
    void hideOfflineView();

    void showOfflineView();

    void changeOfflineViewColor(String color);

    void displayCards(ArrayList<Card> cards);

    void handlePaymentMethodVisibility(int cardSize);

    void showSuccess(Passes passes);

    void showFailure(String message);

    void showLoading();

    void hideLoading();

    void showConfirmPurchaseDialog();

    /**
     * Returns an Activity, for callers that need one rather than the view interface.
     */
    Activity getActivityContext();

    void setPayPalAccounts(ArrayList<PayPalAccount> payPalAccounts);

    void onPayPalInitSuccess();

    void onBrainTreeInitSuccess(Braintree braintree);

    void onBrainTreeInitFailure();

    void onAddPayPalAccountSuccess();

    void onPayPalAccountRemovalSuccess();
}
