/*
 * Backs the purchase confirmation screen. It loads saved cards through the injected BmNetwork,
 * then processOrder stamps the order with a pass destination and the chosen card and hands it to a
 * ProcessOrderRequest with this presenter as listener. The order is kept as currentOrder so that
 * the success and error callbacks can report its amount and trace number to Answers. On success
 * the view gets the passes and the app-wide count of distinct routes grows; on failure the view
 * gets the first error's message.
 */
package co.tallato.oneticket.MVP.presenter.confirm_purchase;

import android.app.Activity;
import android.util.Log;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.R;
import co.tallato.oneticket.Helpers.OneTicketApplication;
import co.tallato.oneticket.MVP.view.confirm_purchase.ConfirmPurchaseScreen;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.GetCards;
import co.tallato.sdk.Order;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.Pojo.PayPalAccount;
import co.tallato.sdk.ProcessOrderRequest;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;

import javax.inject.Inject;

public class ConfirmPurchasePresenterImpl extends MvpBasePresenter<ConfirmPurchaseScreen> implements ConfirmPurchasePresenter, ProcessOrderRequest.ProcessOrderRequestListener {

    private static final String TAG = "ConfirmPurchasePresenterImpl";
    /**
     * Filled through OneTicketApplication.inject in the constructor, before any method here can
     * use it.
     */
    @Inject
    BmNetwork bmNetwork;

    private ArrayList<Card> cardList;
    /**
     * Set by processOrder and read by both order callbacks, so processOrder must run before either
     * callback fires.
     */
    private Order currentOrder;

    public ConfirmPurchasePresenterImpl() {
        OneTicketApplication.inject(this);
    }

    @Override
    public void getCards(Activity activity) {
        bmNetwork.getCards(activity, new GetCards.GetCardsListener() {
            @Override
            public void onCardsSuccess(ArrayList<Card> card_list) {
                Log.d(TAG, "onGetCardsRequestSuccess " + card_list.size());
                cardList = card_list;

                if (isViewAttached()) {
                    getView().displayCards(card_list);
                    // The card count drives payment-method visibility; for example, an empty list
                    // passes 0.
                    getView().handlePaymentMethodVisibility(card_list.size());
                }
            }

            @Override
            public void onPayPalAccountsSuccess(ArrayList<PayPalAccount> paypal_accounts_list) {
                // PayPal accounts are only logged and are never shown on the view.
                Log.d(TAG, "onGetPayPalAccountsSuccess() called with: " + "paypal_accounts_list = [" + paypal_accounts_list + "]");
            }

            @Override
            public void onError(BMErrors bmErrors, Throwable e) {
                // The failure is only logged; the view keeps whatever cards it showed before.
                Log.e(TAG, "onGetCardsRequestError " + bmErrors.toString());
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete() called with: " + "");
            }
        });
    }

    @Override
    public void processOrder(Activity activity, Card selected_card, Order order) {
        this.currentOrder = order;
        // The destination is "cloud" when the saved-to-cloud preference reads true, and "device"
        // otherwise.
        order.setDestination(Boolean.valueOf(AppConstants.getIsPreferenceSavedToCloud())
                ? "cloud"
                : "device");

        // Clearing first means a repeated call on the same order starts with no card before the
        // full amount, in cents, is set on the selected card.
        order.clearPaymentCard();
        order.setAmountInCentsOnCard(order.getOrderAmount(), selected_card);
        order.writeToLog();

        // The request shows the processing_order text while it runs and reports back through
        // onProcessOrderRequestSuccess or onProcessOrderRequestError.
        ProcessOrderRequest processOrderRequest = new ProcessOrderRequest(activity, this, activity.getString(R.string.processing_order), order);
        processOrderRequest.execute();
    }

    @Override
    public void registerAnalytics(Order order) {
        Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
                .putTotalPrice(BigDecimal.valueOf(order.getOrderAmount()/100)) //converting from cents
                .putCurrency(Currency.getInstance("GBP")) // TODO: currency is hardcoded to GBP
                .putItemCount(order.getQuantityForAllProducts()));
    }

    @Override
    public void onProcessOrderRequestSuccess(Passes passes_list) {
        Log.d(TAG, "onProcessOrderRequestSuccess() called with: " + "passes_list = [" + passes_list + "]");
        Log.d(TAG, "Passes object: " + passes_list.getPasses().size());

        // log success to Answers
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            Answers.getInstance().logPurchase(new PurchaseEvent()
                    .putItemPrice(BigDecimal.valueOf(currentOrder.getOrderAmount()/100))
                    .putCurrency(Currency.getInstance("GBP")) // TODO: currency is hardcoded to GBP
                    .putItemId(currentOrder.getTraceNumber())
                    .putSuccess(true));
        }

        // The view is updated before route counting, and the count below changes even when no view
        // is attached.
        if(isViewAttached()) {
            getView().showSuccess(passes_list);
        }

        // count the distinct routes among the purchased passes
        ArrayList<Pass> ticketNumbers = new ArrayList<>();
        // Locked and normal passes are counted together and deduplicated by the name
        // Utils.getPassEventName gives; for example, three passes on two routes add 2.
        ticketNumbers.addAll(passes_list.getLockedPasses());
        ticketNumbers.addAll(passes_list.getPasses());
        ArrayList<String> routesArray = new ArrayList<>();
        for (Pass pass : ticketNumbers) {
            String routeName = Utils.getPassEventName(pass);
            if (!routesArray.contains(routeName)) {
                routesArray.add(routeName);
            }
        }
        // Adds this order's distinct routes to the running app-wide total; duplicates are removed
        // only within this order, so a route bought in two orders counts twice.
        App.setNumberOfDifferentRoutes(App.getNumberOfDifferentRoutes() + routesArray.size());
    }

    @Override
    public void onProcessOrderRequestError(BMErrors bmErrors) {
        Log.d(TAG, "onProcessOrderRequestError() called with : " + bmErrors.toString());

        // log failure to Answers
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            Answers.getInstance().logPurchase(new PurchaseEvent()
                    .putItemPrice(BigDecimal.valueOf(currentOrder.getOrderAmount()/100))
                    .putCurrency(Currency.getInstance("GBP")) // TODO: currency is hardcoded to GBP
                    .putItemId(currentOrder.getTraceNumber())
                    .putSuccess(false));
        }

        if(isViewAttached()) {
            // Only the first error in the list is shown, cast to BMError, so the error list must
            // hold at least one BMError.
            getView().showFailure(((BMError) bmErrors.getErrors().get(0)).getMessage());
        }
    }

}
