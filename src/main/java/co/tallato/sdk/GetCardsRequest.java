/*
 * Fetches the user's payment methods with a one-shot GET through JsonRestRequest and splits them
 * into saved cards and PayPal accounts for a GetCardsRequestListener. execute registers the
 * request with TallatoSDK and starts the call with this object as the response listener. The two
 * response handlers unregister it, then either parse the data or pass the error set on. On success
 * the card list is delivered first and the PayPal list second, both built from the same response.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.support.annotation.Nullable;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;
import co.tallato.sdk.Pojo.PayPalAccount;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetCardsRequest is used to get the current user's payment methods
 *
 */
public final class GetCardsRequest extends ApiRequest implements JsonRestRequestListener {

    private final static String TAG = GetCardsRequest.class.getSimpleName();

    /**
     * activity serves both as JsonRestRequest's context and for handleSpecialErrors;
     * loadingMessage may be null, as the constructor's annotation allows.
     */
    private Activity activity;
    private GetCardsRequestListener callback;
    private String loadingMessage;

    /**
     * The callback interface for GetCardsRequest
     *
     */
    public interface GetCardsRequestListener {
        void onGetCardsRequestSuccess(ArrayList<Card> cards);
        /**
         * Called only after onGetCardsRequestSuccess for the same response, never on its own.
         */
        void onGetPayPalAccountsSuccess(ArrayList<PayPalAccount> accounts);
        /**
         * Receives SDK_NOT_INITIALIZED, UNEXPECTED_ERROR for unparsable data, or the errors from
         * an error response.
         */
        void onGetCardsRequestError(BMErrors errors);
    }

    /**
     * Constructor
     * @param activity the execution context
     * @param callback a reference to the callback
     * @param loadingMessage the loading message
     */
    public GetCardsRequest(Activity activity, GetCardsRequestListener callback,
                                @Nullable String loadingMessage) {

        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
    }

    /**
     * Performs the request and call the callback listener
     */
    @Deprecated
    public void execute() {
        if (TallatoSDK.isInitialized()) {
            // The URL is the base API URL plus "/payment_methods", with the auth token as the
            // oauth_token query parameter.
            String url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/payment_methods";
            String oauthToken = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();
            // Registered before the call starts; both handlers below remove it first thing.
            TallatoSDK.addApiRequest(this);
            mRequest = new JsonRestRequest(activity, loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors()).get(url + oauthToken);
        } else {
            // Reported synchronously on the caller's thread, without any network call.
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onGetCardsRequestError(errors);
        }
    }

    /*================================*
     * JsonRestRequestListener
     *================================*/

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        try {
            // If card parsing throws, neither success method runs; if only the PayPal parsing
            // throws, the listener has already received the cards and then also gets the error.
            ArrayList<Card> cards = Card.createListFromJson(response);
            callback.onGetCardsRequestSuccess(cards);
            ArrayList<PayPalAccount> payPalAccounts = getPayPalAccountsFromJsonResponse(response);
            callback.onGetPayPalAccountsSuccess(payPalAccounts);
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onGetCardsRequestError(errors);
        }
    }

    protected static ArrayList<PayPalAccount> getPayPalAccountsFromJsonResponse(JsonResponse jsonResponse)
            throws JSONException, IOException {
        JSONObject root = jsonResponse.getData();
        // The data must contain a braintree_paypal_payment_methods array, or getJSONArray throws
        // and the whole success path turns into an error.
        JSONArray paymentMethods = root.getJSONArray("braintree_paypal_payment_methods");
        return getPayPalAccountsFromJsonArray(paymentMethods);
    }

    protected static ArrayList<PayPalAccount> getPayPalAccountsFromJsonArray(JSONArray paymentMethods)
            throws JSONException, IOException {
        String email;
        String token;
        boolean isDefault;
        ArrayList<PayPalAccount> payPalAccounts = new ArrayList<PayPalAccount>();
        // One PayPalAccount per element from its email, token and default fields; an empty array
        // yields an empty list, and one malformed element throws for all.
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

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        BMErrors errors = new BMErrors(response);

        // If the error is not handled automatically, notify the callback
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onGetCardsRequestError(errors);
        }
    }
}
