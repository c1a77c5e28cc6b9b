/*
 * Fetches the logged-in user's addresses from the REST API and hands them to a listener. execute
 * checks that the SDK is initialized, registers the request with TallatoSDK and starts a GET
 * through JsonRestRequest, with this object as the response listener. onSuccessfulResponse or
 * onErroneousResponse then unregisters it and reports either a parsed Address list or a BMErrors
 * set. Each outcome, including the uninitialized case, ends in one of the two listener methods,
 * unless handleSpecialErrors takes over an error response.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * GetAddressesRequest is used to get the current user's addresses
 *
 */
public final class GetAddressesRequest extends ApiRequest implements JsonRestRequestListener {

    private final static String TAG = GetAddressesRequest.class.getSimpleName();

    /**
     * Kept for the request's lifetime: activity goes to JsonRestRequest and handleSpecialErrors,
     * and loadingMessage goes to JsonRestRequest.
     */
    private Activity activity;
    private GetAddressesRequestListener callback;
    private String loadingMessage;

    /**
     * The callback interface for GetAddressesRequest
     *
     */
    public interface GetAddressesRequestListener {
        /**
         * Receives the list built by Address.createListFromJson from the response data.
         */
        void onGetAddressesRequestSuccess(ArrayList<Address> addresses);

        /**
         * Receives SDK_NOT_INITIALIZED, UNEXPECTED_ERROR when the body cannot be parsed, or the
         * errors carried in an error response.
         */
        void onGetAddressesRequestError(BMErrors errors);
    }

    /**
     * Constructor
     * @param activity the execution context
     * @param callback a reference to the callback
     * @param loadingMessage the loading message
     */
    public GetAddressesRequest(Activity activity, GetAddressesRequestListener callback,
                                    String loadingMessage) {

        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
    }

    /**
     * Performs the request and call the callback listener
     */
    public void execute() {
        if (TallatoSDK.isInitialized()) {
            // The URL is the base API URL plus "/addresses", with the auth token appended as the
            // oauth_token query parameter.
            String url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/addresses";
            String oauthToken = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();
            // Registered before the call starts so TallatoSDK tracks it while in flight; both
            // response handlers remove it again.
            TallatoSDK.addApiRequest(this);
            // The returned request is kept in the inherited mRequest field, and the SDK-wide
            // alert-on-errors setting is passed through.
            mRequest = new JsonRestRequest(activity, loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors()).get(url + oauthToken);
        } else {
            // No network call is made here; the listener is told synchronously, on the caller's
            // thread.
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onGetAddressesRequestError(errors);
        }
    }

    /*================================*
     * JsonRestRequestListener
     *================================*/

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        // Unregistered before parsing, so the request is removed even when parsing throws.
        TallatoSDK.removeApiRequest(this);
        try {
            ArrayList<Address> addresses = Address.createListFromJson(response);
            callback.onGetAddressesRequestSuccess(addresses);
        } catch (JSONException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onGetAddressesRequestError(errors);
        } catch (IOException ex) {
            ex.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onGetAddressesRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        // The error set is built from the response body itself.
        BMErrors errors = new BMErrors(response);

        // If the error is not handled automatically, notify the callback
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onGetAddressesRequestError(errors);
        }
    }
}
