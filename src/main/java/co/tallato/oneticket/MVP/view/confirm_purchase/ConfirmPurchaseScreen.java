/*
 * Lists the calls the confirm-purchase presenter can make on its view: report a purchase's passes
 * or a failure message, switch the offline view, show cart products and saved cards, and control
 * payment actions.
 */
package co.tallato.oneticket.MVP.view.confirm_purchase;

import co.tallato.sdk.Card;
import co.tallato.sdk.Order;
import co.tallato.sdk.Passes;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;

public interface ConfirmPurchaseScreen extends MvpView {

    void showSuccess(Passes passes);

    void showFailure(String message);

    void confirmPurchase(Order order);

    void hideOfflineView();

    void showOfflineView();

    void displayCartProducts();

    void displayCards(ArrayList<Card> cards);

    void handlePaymentMethodVisibility(int visibility);

    void applyPayment();
}
