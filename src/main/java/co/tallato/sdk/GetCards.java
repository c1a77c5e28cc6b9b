/*
 * Loads the logged-in user's saved cards and PayPal accounts through an RxJava call on the
 * supplied API object and reports them to a GetCardsListener. execute stores the API, checks SDK
 * initialization and calls getAllCards. That method subscribes to api.getCards with the auth
 * token, doing the network work on the IO scheduler and delivering results on the Android main
 * thread. Each response body is parsed once into a JsonResponse, from which the card list and then
 * the PayPal account list are built. The static helpers turn the braintree_paypal_payment_methods
 * array into PayPalAccount objects.
 */
package co.tallato.sdk;

import android.content.Context;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Pojo.PayPalAccount;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetCards {

    private final static String TAG = GetCardsRequest.class.getSimpleName();

    /**
     * context is used only by handleSpecialErrors; api is set by execute and read by getAllCards.
     */
    private Context context;
    private GetCardsListener callback;
    private API api;

    /**
     * The callback interface for GetCards
     *
     */
    public interface GetCardsListener {
        void onCardsSuccess(ArrayList<Card> cards);

        void onPayPalAccountsSuccess(ArrayList<PayPalAccount> accounts);

        /**
         * Gets a BMErrors set together with either the stream's Throwable or a Throwable whose
         * message is the first error's message.
         */
        void onError(BMErrors bmErrors, Throwable e);

        /**
         * Forwarded from the Observer's onCompleted.
         */
        void onComplete();
    }

    /**
     * Constructor
     * @param context the execution context
     * @param callback a reference to the callback
     */
    public GetCards(Context context, GetCardsListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Performs the request and call the callback listener
     */
    @Deprecated
    public void execute(API api) {
        // Must be stored before getAllCards runs, since that method reads the field rather than a
        // parameter.
        this.api = api;
        if (TallatoSDK.isInitialized()) {
            getAllCards();
        } else {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            // The Throwable carries the first error's message, so listeners can use either
            // argument.
            callback.onError(errors, new Throwable(((BMError) errors.getErrors().get(0)).getMessage()));
        }
    }

    private void getAllCards() {
        // A request is made only for a logged-in user; otherwise the method returns without
        // subscribing or calling the listener.
        if (TallatoSDK.isLoggedIn()) {
            // subscribeOn moves the network call to the IO scheduler and observeOn moves every
            // Observer callback to the main thread, so the listener methods run on the UI thread.
            api.getCards(TallatoSDK.SDKUtility.getAuthToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                            callback.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The stream error is not turned into errors: an empty BMErrors is
                            // passed to handleSpecialErrors and, if not handled, to the listener
                            // along with the Throwable.
                            BMErrors bmErrors = new BMErrors();
                            if (!TallatoSDK.SDKUtility.handleSpecialErrors(context, bmErrors)) {
                                callback.onError(bmErrors, e);
                            }
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            JsonResponse jsonResponse = null;
                            // Stays null until the response's own errors have been read, which
                            // lets the catch block tell a failure while reading the body from one
                            // during list parsing.
                            BMErrors bmErrors = null;
                            try {
                                String responseString = responseBody.string();
                                jsonResponse = new JsonResponse(responseString);
                                bmErrors = new BMErrors(jsonResponse);
                                // Cards are delivered before the PayPal array is parsed, so a
                                // failure there reaches onError after onCardsSuccess has already
                                // fired.
                                callback.onCardsSuccess(Card.createListFromJson(jsonResponse));
                                callback.onPayPalAccountsSuccess(getPayPalAccountsFromJsonResponse(jsonResponse));
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                // Reading the body failed before any errors could be parsed
                                if (bmErrors == null) {
                                    bmErrors = new BMErrors();
                                    bmErrors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                                }
                                callback.onError(bmErrors, new Throwable(((BMError) bmErrors.getErrors().get(0)).getMessage()));
                            }
                        }
                    });
        }
    }

    /**
     * The data must hold a braintree_paypal_payment_methods array; if the key is missing,
     * getJSONArray throws JSONException.
     */
    protected static ArrayList<PayPalAccount> getPayPalAccountsFromJsonResponse(JsonResponse jsonResponse)
            throws JSONException, IOException {
        JSONObject root = jsonResponse.getData();
        JSONArray paymentMethods = root.getJSONArray("braintree_paypal_payment_methods");
        return getPayPalAccountsFromJsonArray(paymentMethods);
    }

    /**
     * Builds one PayPalAccount per element from its email, token and default fields. An empty
     * array gives an empty list, and any element missing one of these keys throws and aborts the
     * whole list.
     */
    protected static ArrayList<PayPalAccount> getPayPalAccountsFromJsonArray(JSONArray paymentMethods)
            throws JSONException, IOException {
        String email;
        String token;
        boolean isDefault;
        ArrayList<PayPalAccount> payPalAccounts = new ArrayList<PayPalAccount>();
        for (int i = 0; i < paymentMethods.length(); i++) {
            email = paymentMethods.getJSONObject(i).getString("email");
            token = paymentMethods.getJSONObject(i).getString("token");
            isDefault = paymentMethods.getJSONObject(i).getBoolean("default");
            payPalAccounts.add(new PayPalAccount.Builder()
                    .setEmail(email)
                    .setToken(token)
                    .setIsDefault(isDefault)
                    .build()
            );
        }
        return payPalAccounts;
    }
}
