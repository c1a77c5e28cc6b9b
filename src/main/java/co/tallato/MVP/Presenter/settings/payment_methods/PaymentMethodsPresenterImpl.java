/*
 * Loads and changes the user's saved payment methods for the payment-methods view.
 * loadPaymentMethods fetches cards and PayPal accounts through the injected network object, which
 * reports each list and any error through callbacks. Adding PayPal runs as a chain: initPayPal
 * fetches a client token, initBrainTree sets up Braintree with it and registers this presenter as
 * listener, and onPaymentMethodCreated sends the resulting nonce to the server through
 * addPayPalAccount. View calls from asynchronous results happen only while the view is attached,
 * and Retrofit failures clear the loading indicator through two shared helpers.
 */
package co.tallato.MVP.Presenter.settings.payment_methods;

import android.app.Activity;
import android.util.Log;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.settings.payment_methods.PaymentMethodsView;
import co.tallato.sdk.AddPaypalAccountResponse;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Card;
import co.tallato.sdk.DeletePayPalResponse;
import co.tallato.sdk.GetCards;
import co.tallato.sdk.PayPalTokenData;
import co.tallato.sdk.Pojo.PayPalAccount;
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
 * Presenter implementation for {@link PaymentMethodsPresenter}
 * Provides user's payment methods information, including credit/debit cards and PayPal accounts.
 */

public class PaymentMethodsPresenterImpl extends MvpBasePresenter<PaymentMethodsView> implements PaymentMethodsPresenter, Braintree.PaymentMethodCreatedListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Package-visible so the members injector in this package can assign it. It is null until the
     * constructor's inject call has run.
     */
    @Inject
    BmNetwork bmNetwork;
    /**
     * Assigned on every Braintree setup callback, whether setup succeeded or not.
     */
    private Braintree brainTree;

    public PaymentMethodsPresenterImpl() {
        // Must run before loadPaymentMethods, which calls bmNetwork without a null check.
        App.inject(this);
    }

    @Override
    public void loadPaymentMethods(Activity activity) {
        if (isViewAttached()) {
            // The indicator is later cleared by the PayPal-accounts callback, by onError or by
            // onComplete.
            getView().showLoading();
        }

        bmNetwork.getCards(activity, new GetCards.GetCardsListener() {
            @Override
            public void onCardsSuccess(ArrayList<Card> cards_list) {
                if (isViewAttached()) {
                    getView().setCards(cards_list);
                    Log.d(TAG, "getView.displayCards called");
                }
            }

            @Override
            public void onPayPalAccountsSuccess(ArrayList<PayPalAccount> paypal_accounts_list) {
                Log.d(TAG, "onGetPayPalAccountsSuccess() called with: paypal_accounts_list = [" + paypal_accounts_list + "]");
                if (isViewAttached()) {
                    getView().setPayPalAccounts(paypal_accounts_list);
                    // Calls the view's hideLoadingView, a different method from the hideLoading
                    // used on the other paths.
                    getView().hideLoadingView();
                }
            }

            @Override
            public void onError(BMErrors errors, Throwable throwable) {
                if (isViewAttached()) {
                    hideLoading();

                    // Only a non-empty error set that the SDK classifies as special goes to the
                    // SDK handler. That handler receives the app's current activity, not the
                    // activity passed in.
                    if (errors != null && !errors.getErrors().isEmpty()) {
                        if (TallatoSDK.SDKUtility.checkIfTheErrorIsSpecialErrorOrNot(errors)) {
                            TallatoSDK.SDKUtility.handleSpecialErrors(App.getActivity(), errors);
                        }
                    }

                    Log.e(TAG, "onGetCardsRequestError " + errors);
                }
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete() called with: Payment");
                if (isViewAttached()) {
                    hideLoading();
                }
            }

        });

    }

    @Override
    public void registerAnalytics() {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Payment Methods Screen Entered")
                .putContentType("Payment Methods Screen")
                .putContentId("PAYMENT_METHODS"));


    }

    @Override
    public void initPayPal() {
        RestClient.get().getPayPalClientToken(TallatoSDK.SDKUtility.getAuthToken())
                .enqueue(new Callback<PayPalTokenData>() {
                    @Override
                    public void onResponse(Response<PayPalTokenData> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            // Hands the token to initBrainTree, which continues the chain from
                            // Braintree's setup callback.
                            initBrainTree(response.body().getData().getBraintreeClientToken());
                        } else {
                            handleResponseFailure(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        handleThrowableFailure(t);
                    }
                });
        // Runs right after the token request is queued, so the view hears onPayPalInitSuccess
        // before the token or Braintree setup has returned.
        handleInitializedPayPal();
    }

    @Override
    public void initBrainTree(String client_token) {
        Braintree.setup(App.getContext(), client_token, new Braintree.BraintreeSetupFinishedListener() {
            @Override
            public void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree, String errorMessage, Exception exception) {
                Log.d(TAG, "onBraintreeSetupFinished() called with setupSuccessful = [" + setupSuccessful + "]");
                brainTree = braintree;
                if (setupSuccessful) {
                    // Registering here is what makes onPaymentMethodCreated fire when Braintree
                    // produces a payment method.
                    braintree.addListener(PaymentMethodsPresenterImpl.this);
                    handleBrainTreeInitSuccess(braintree);
                } else {
                    handleBrainTreeInitFailure();
                }
            }
        });
    }

    @Override
    public void addPayPalAccount(String paypalNonce) {
        Log.d(TAG, "addPayPalAccount() called");
        showLoading();
        RestClient.get().addPayPalAccount(createJsonBodyForAddingPayPalAccount(paypalNonce))
                .enqueue(new Callback<AddPaypalAccountResponse>() {
                    @Override
                    public void onResponse(Response<AddPaypalAccountResponse> response, Retrofit retrofit) {
                        Log.d(TAG, "addPayPalAccount.onResponse() called with: response.isSuccess() = [" + response.isSuccess() + "]");
                        if (response.isSuccess()) {
                            handleAddPayPalAccountSuccess();
                        } else {
                            handleResponseFailure(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        handleThrowableFailure(t);
                    }
                });
    }

    @Override
    public void removePayPalAccount(PayPalAccount account) {
        // Identifies the account by its token and passes the SDK auth token as a separate
        // argument.
        RestClient.get().deletePayPalAccount(account.getToken(), TallatoSDK.SDKUtility.getAuthToken()).enqueue(new Callback<DeletePayPalResponse>() {
            @Override
            public void onResponse(Response<DeletePayPalResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    hideLoading();
                    handlePayPalAccountRemoval();
                } else {
                    handleResponseFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                handleThrowableFailure(t);
            }
        });
    }

    @Override
    public void removeBrainTreeListeners() {
    }

    private void showLoading() {
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    private void hideLoading() {
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    /**
     * Shared by the non-success branch of every Retrofit callback here. It logs the code and
     * message, then hides the loading indicator so the view is not left waiting.
     */
    private void handleResponseFailure(int response_code, String message) {
        Log.e(TAG, "onResponse() called with: response code = [" + response_code + "], message = [" + message + "]");
        hideLoading();
    }

    /**
     * Shared by every Retrofit onFailure. It logs the throwable with its stack trace and clears
     * the indicator the same way.
     */
    private void handleThrowableFailure(Throwable ex) {
        Log.e(TAG, "onFailure() called with: throwable = [" + ex.getMessage() + "]", ex);
        hideLoading();
    }

    /**
     * Example: the nonce "abc" gives {"oauth_token": <current auth token>,
     * "braintree_payment_method_nonce": "abc"}.
     */
    private JsonObject createJsonBodyForAddingPayPalAccount(String paypalNonce) {
        JsonObject body = new JsonObject();
        body.addProperty("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        body.addProperty("braintree_payment_method_nonce", paypalNonce);
        return body;
    }

    private void handleAddPayPalAccountSuccess() {
        if (isViewAttached()) {
            getView().onAddPayPalAccountSuccess();
        }
    }

    private void handlePayPalAccountRemoval() {
        if (isViewAttached()) {
            getView().onPayPalAccountRemovalSuccess();
        }
    }

    private void handleInitializedPayPal() {
        if (isViewAttached()) {
            getView().onPayPalInitSuccess();
        }
    }

    private void handleBrainTreeInitFailure() {
        Log.e(TAG, "handleBrainTreeInitFailure BrainTree setup was unsuccessful.");
        if (isViewAttached()) {
            getView().onBrainTreeInitFailure();
        }
    }

    private void handleBrainTreeInitSuccess(Braintree braintree) {
        if (isViewAttached()) {
            getView().onBrainTreeInitSuccess(braintree);
        }
    }

    @Override
    public void onPaymentMethodCreated(PaymentMethod paymentMethod) {
        Log.d(TAG, "onPaymentMethodCreated() called");
        // Stores the nonce in AppConstants and reads it back from there, so the value posted is
        // the one now held in AppConstants.
        AppConstants.setPayPalNonce(paymentMethod.getNonce());
        addPayPalAccount(AppConstants.getPayPalNonce());
    }
}
