/*
 * Backs the confirm-purchase screen: it loads the user's saved cards and PayPal accounts, sends an
 * order for processing, and links a PayPal account through Braintree. The PayPal path runs in
 * steps: initPayPal fetches a client token, initBrainTree sets Braintree up and registers this
 * presenter as its listener, onPaymentMethodCreated receives a nonce, and addPayPalAccount posts
 * that nonce to the server. Results of the network calls reach the view only when it is still
 * attached. A successful order also updates app-wide route counts and may store the purchased
 * event name.
 */
package co.tallato.MVP.Presenter.confirm_purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.confirm_purchase.ConfirmPurchaseView;
import co.tallato.R;
import co.tallato.sdk.AddPaypalAccountResponse;
import co.tallato.sdk.BMError;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.GetCards;
import co.tallato.sdk.Order;
import co.tallato.sdk.Pass;
import co.tallato.sdk.PassEvent;
import co.tallato.sdk.Passes;
import co.tallato.sdk.PayPalTokenData;
import co.tallato.sdk.Pojo.PayPalAccount;
import co.tallato.sdk.ProcessOrderRequest;
import co.tallato.sdk.RestClient;

import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.models.PaymentMethod;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Presenter implementation of the Confirm Purchase Screen
 */
@SuppressLint("LongLogTag")
public class ConfirmPurchasePresenterImpl extends MvpBasePresenter<ConfirmPurchaseView> implements ConfirmPurchasePresenter, ProcessOrderRequest.ProcessOrderRequestListener, Braintree.PaymentMethodCreatedListener {

    private static final String TAG = "ConfirmPurchasePresenterImpl";

    private Braintree brainTree;
    /**
     * Filled in by App.inject in the constructor, as is sharedPreferences; they are null until
     * then.
     */
    @Inject
    BmNetwork bmNetwork;
    @Inject
    SharedPreferences sharedPreferences;

    public ConfirmPurchasePresenterImpl(){
        App.inject(this);
    }

    /**
     * Loads the Cards for the user
     * @param activity
     */
    @Override
    public void loadCards(final Activity activity) {
        if(isViewAttached()){
            getView().showLoading();
        }
        // Loading is hidden only in onError and onComplete; the success callbacks only fill in the
        // view.
        bmNetwork.getCards(activity, new GetCards.GetCardsListener() {
            @Override
            public void onCardsSuccess(ArrayList<Card> userCards) {
                if(isViewAttached()) {
                    getView().displayCards(userCards);
                    // The view gets the card count so it can decide which payment options to show.
                    getView().handlePaymentMethodVisibility(userCards.size());
                    Log.d(TAG, "getView.displayCards called");
                }
            }

            @Override
            public void onPayPalAccountsSuccess(ArrayList<PayPalAccount> paypal_accounts_list) {
                Log.d(TAG, "onGetPayPalAccountsSuccess() called with: paypal_accounts_list = [" + paypal_accounts_list + "]");
                if(isViewAttached()) {
                    getView().setPayPalAccounts(paypal_accounts_list);
                }
            }

            @Override
            public void onError(BMErrors errors, Throwable t) {
                Log.e(TAG, "onGetCardsRequestError " + errors.toString());
                if(isViewAttached()){
                    getView().hideLoading();
                }
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete() called with: ");
                if(isViewAttached()){
                    getView().hideLoading();
                }
            }
        });
    }

    /**
     * Processes the Order
     * @param activity
     * @param userCard
     * @param order
     */
    @Override
    public void processOrder(Activity activity, Card userCard, Order order) {
        // The destination is "cloud" when the saved-to-cloud preference reads true, otherwise
        // "device"; boxUpOrder adds save_to_device in the second case.
        order.setDestination(Boolean.valueOf(AppConstants.getIsPreferenceSavedToCloud()) ? "cloud" : "device");
        // Any earlier card assignment is cleared, then the whole order amount is put on the chosen
        // card, so this one card pays it all.
        order.clearPaymentCard();
        order.setAmountInCentsOnCard(order.getOrderAmount(), userCard);
        order.writeToLog();
        // The progress message is taken from the view's context, so a view must be attached when
        // this runs.
        new ProcessOrderRequest(activity,
                this,
                getView().getActivityContext().getString(R.string.processing_order),
                order).execute();
    }

    /**
     * Processes the Order
     * @param activity
     * @param order
     * @param nonce PayPal token
     */
    @Override
    public void processPayPalOrder(Activity activity, Order order, String nonce) {
        order.setDestination(Boolean.valueOf(AppConstants.getIsPreferenceSavedToCloud()) ? "cloud" : "device");
        // The order and the PayPal nonce go to ProcessOrderRequest; unlike processOrder, no card
        // amount is set on the order first.
        new ProcessOrderRequest(App.getActivity(),
                this,
                getView().getActivityContext().getString(R.string.processing_order),
                order,null,nonce, true).execute();
    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Confirm Purchase Screen Entered")
                .putContentType("Confirm Purchase Screen")
                .putContentId("CONFIRM_PURCHASE"));
    }

    @Override
    public void initPayPal() {
        // The server supplies the Braintree client token needed to set up PayPal; failure paths
        // only log and hide loading.
        RestClient.get().getPayPalClientToken(TallatoSDK.SDKUtility.getAuthToken())
                .enqueue(new Callback<PayPalTokenData>() {
                    @Override
                    public void onResponse(Response<PayPalTokenData> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            String payPalToken =
                                    response.body().getData().getBraintreeClientToken();
                            Log.d(TAG, "onResponse() called with: payPalToken = [" + payPalToken + "]");
                            // The view is told PayPal is ready right after setup is started,
                            // without waiting for the setup listener to report back.
                            initBrainTree(payPalToken);
                            handlePayPalInitSuccess();
                        } else {
                            handleResponseFailure(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        handleThrowableFailure(throwable);
                    }
                });
    }

    private void handlePayPalInitSuccess() {
        if(isViewAttached()) {
            getView().onPayPalInitSuccess();
        }
    }

    @Override
    public void initBrainTree(String clientToken) {
        // The Braintree instance is kept even when setup fails, but this presenter is registered
        // as its listener only on success, so onPaymentMethodCreated fires only then.
        Braintree.setup(App.getContext(), clientToken,
                new Braintree.BraintreeSetupFinishedListener() {
                    @Override
                    public void onBraintreeSetupFinished(boolean setupSuccessful,
                                                         Braintree braintree, String environment, Exception error) {
                        Log.d(TAG, "onBraintreeSetupFinished() called with setupSuccessful = [" + setupSuccessful + "]");
                        brainTree = braintree;
                        if (setupSuccessful) {
                            braintree.addListener(ConfirmPurchasePresenterImpl.this);
                            onBrainTreeInitSuccess(braintree);
                        }
                        else {
                            Log.e(TAG, "onBraintreeSetupFinished braintree setup was unsuccessful.");
                            onBrainTreeInitFailure();
                        }
                    }
                });
    }

    private void onBrainTreeInitFailure() {
        if(isViewAttached()) {
            getView().onBrainTreeInitFailure();
        }
    }


    private void onBrainTreeInitSuccess(Braintree braintree) {
        if(isViewAttached()) {
            getView().onBrainTreeInitSuccess(braintree);
        }
    }


    @Override
    public void addPayPalAccount(String paymentMethodNonce) {
        Log.d(TAG, "addPayPalAccount() called with: paymentMethodNonce = [" + paymentMethodNonce + "]");
        // Loading is hidden on success and by each failure handler.
        showLoading();
        RestClient.get().addPayPalAccount(
                createJsonBodyForAddingPayPalAccount(paymentMethodNonce))
                .enqueue(new Callback<AddPaypalAccountResponse>() {
                    @Override
                    public void onResponse(Response<AddPaypalAccountResponse> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            Log.d(TAG, "addPayPalAccount.onResponse() called with: response.isSuccess() = [" + response.isSuccess() + "]");
                            hideLoading();
                            handlePayPalAccountAddedSuccess();
                        } else {
                            handleResponseFailure(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        handleThrowableFailure(throwable);
                    }
                });
    }

    private void handlePayPalAccountAddedSuccess() {
        if(isViewAttached()) {
            getView().onAddPayPalAccountSuccess();
        }
    }

    @Override
    public void removePayPalAccount(PayPalAccount account) {

    }

    /**
     * Unregisters this presenter from the Braintree instance kept by initBrainTree; nothing
     * happens if setup never reported back.
     */
    @Override
    public void removeBrainTreeListeners() {
        if (brainTree != null) {
            brainTree.removeListener(this);
        }
    }

    /**
     * The request body pairs the user's auth token with the Braintree nonce.
     */
    private JsonObject createJsonBodyForAddingPayPalAccount(String paymentMethodNonce) {
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        bodyJson.addProperty("braintree_payment_method_nonce",
                paymentMethodNonce);
        return bodyJson;
    }

    private void showLoading() {
        if(isViewAttached()) {
            getView().showLoading();
        }
    }

    private void hideLoading() {
        if(isViewAttached()) {
            getView().hideLoading();
        }
    }

    /**
     * Failures are only logged and the loading indicator hidden; the view gets no error message.
     */
    private void handleResponseFailure(int responseCode, String message) {
        Log.e(TAG, "onResponse() called with: response code = [" + responseCode + "], message = [" + message + "]");
        hideLoading();
    }

    private void handleThrowableFailure(Throwable throwable) {
        Log.e(TAG, "onFailure() called with: throwable = [" + throwable.getMessage() + "]", throwable);
        hideLoading();
    }

    @Override
    public void onProcessOrderRequestSuccess(Passes response) {
        if(isViewAttached()) {
            Log.d(TAG, "onProcessOrderRequestSuccess() called with: passes_list = [" + response + "]");
            Log.d(TAG, "Passes object: " + response.getPasses().size());
            getView().showSuccess(response);
            ArrayList<Pass> passes_union_list = new ArrayList<>();
            passes_union_list.addAll(response.getLockedPasses());
            passes_union_list.addAll(response.getPasses());
            ArrayList<String> eventnames_list = new ArrayList<>();
            for (Pass pass : passes_union_list) {
                String event_name = getPassEventName(pass);
                if (!eventnames_list.contains(event_name)) {
                    eventnames_list.add(event_name);
                }
            }
            App.setNumberOfDifferentRoutes(App.getNumberOfDifferentRoutes() + eventnames_list.size());
            if (eventnames_list.size() == 1) {
                App.setEventname(sharedPreferences, getPassEventName(passes_union_list.get(0)));
            }
        }
    }

    @Override
    public void onProcessOrderRequestError(BMErrors errors) {
        // Ordinary errors show the first error's message; special errors are handed to the SDK
        // with the view's context.
        if(isViewAttached()) {
            Log.d(TAG, "onProcessOrderRequestError() called with : " + errors.toString());
            if (!TallatoSDK.SDKUtility.checkIfTheErrorIsSpecialErrorOrNot(errors)) {
                getView().showFailure(((BMError) errors.getErrors().get(0)).getMessage());
            }else{
                TallatoSDK.SDKUtility.handleSpecialErrors(
                        getView().getActivityContext(), errors);
            }
        }
    }

    /**
     * Any failure reading the first event's name, such as an empty or null event list, yields an
     * empty string.
     */
    private String getPassEventName(Pass pass) {
        String event_name;
        ArrayList<PassEvent> passEvent = pass.getPassEvents();
        try {
            event_name = passEvent.get(0).getEvent().getName();
        } catch (Exception e) {
            e.printStackTrace();
            event_name = "";
        }
        return event_name;
    }

    /**
     * The nonce is stored in AppConstants, then read back from there and posted as a new PayPal
     * account.
     */
    @Override
    public void onPaymentMethodCreated(final PaymentMethod paymentMethod) {
        Log.d(TAG, "onPaymentMethodCreated() called with: paymentMethod.getNonce() = [" + paymentMethod.getNonce() + "]");
        AppConstants.setPayPalNonce(paymentMethod.getNonce());
        addPayPalAccount(AppConstants.getPayPalNonce());
    }

}
