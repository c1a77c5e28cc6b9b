/*
 * Fetches the accepted card types from the API and passes them to a listener as strings. execute
 * sends a GET with the auth token in the query string and keeps the request registered until a
 * response arrives. On success the "accepted_card_types" array is copied into an ArrayList in
 * order. Parsing failures and server errors become BMErrors for the error callback, unless the
 * SDK's special-error handler takes them over.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GetAcceptedCardTypesRequest extends ApiRequest implements JsonRestRequestListener {

    private static final String TAG = "GetAcceptedCardTypesRequest";
    private Activity activity;
    private GetAcceptedCardTypesRequestListener callback;
    /**
     * Handed to JsonRestRequest together with the activity when the request starts.
     */
    private String loadingMessage;

    public GetAcceptedCardTypesRequest(Activity activity, GetAcceptedCardTypesRequestListener callback, String loadingMessage) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
    }

    public void execute() {
        // Without initialization the error is reported straight away, and nothing is sent or
        // registered.
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onGetAcceptedCardTypesRequestError(errors);
        } else {
            String baseApiUrl = TallatoSDK.SDKUtility.getBaseApiUrl() + "/accepted_card_types";
            // The token is appended as a query parameter, since a GET carries no body.
            String query = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();

            // Registered before sending and removed at the start of each response method.
            TallatoSDK.addApiRequest(this);
            mRequest = new JsonRestRequest(activity, loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors()).get(baseApiUrl + query);
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);

        try {
            ArrayList<String> cardTypes = new ArrayList<>();
            JSONArray cardTypesJSON =
                    response.getData().getJSONArray("accepted_card_types");
            // Elements are read with getString in index order, so a two-element array gives a
            // two-element list in the same order, and an empty array gives an empty list to the
            // success callback.
            for (int i = 0; i < cardTypesJSON.length(); i++) {
                cardTypes.add(cardTypesJSON.getString(i));
            }
            callback.onGetAcceptedCardTypesRequestSuccess(cardTypes);
        } catch (JSONException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
                    TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onGetAcceptedCardTypesRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);

        BMErrors errors = new BMErrors(response);

        // When the special-error handler returns true, the listener gets no call for this request.
        if(!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onGetAcceptedCardTypesRequestError(errors);
        }
    }

    public interface GetAcceptedCardTypesRequestListener {
        void onGetAcceptedCardTypesRequestSuccess(ArrayList<String> cardTypes);

        void onGetAcceptedCardTypesRequestError(BMErrors errors);
    }
}
