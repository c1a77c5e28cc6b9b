/*
 * Contract for the checkout presenter: it fetches the user's saved cards for the view, submits an
 * order charged to a chosen card and records the start of checkout for analytics.
 */
package co.tallato.oneticket.MVP.presenter.confirm_purchase;

import android.app.Activity;

import co.tallato.oneticket.MVP.view.confirm_purchase.ConfirmPurchaseScreen;
import co.tallato.sdk.Card;
import co.tallato.sdk.Order;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface ConfirmPurchasePresenter extends MvpPresenter<ConfirmPurchaseScreen> {
    void getCards(Activity activity);
    void processOrder(Activity activity, Card card, Order order);

    void registerAnalytics(Order order);
}
