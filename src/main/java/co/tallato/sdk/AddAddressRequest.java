/*
 * Sends a new address to the API and reports the outcome to a listener. execute builds a JSON body
 * with the OAuth token and each address field, registers the request with TallatoSDK and posts it
 * to the addresses endpoint. The response then arrives through onSuccessfulResponse or
 * onErroneousResponse, and each of these unregisters the request first. On success the listener
 * gets an Address built from the response's "address" object; each failure path gives it a
 * BMErrors instead.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddAddressRequest extends ApiRequest implements JsonRestRequestListener {

    private static final String TAG = "AddAddressRequest";

    private Activity activity;
    private AddAddressRequestListener callback;
    private String loadingMessage;
    private String nickname;
    private String address_1;
    private String address_2;
    private String street_number;
    private String street;
    private String unit;
    private String city;
    private String territory;
    private String postal_code;
    private String country;
    private String phone;
    private String fax;
    private String email;
    private String url;

    /**
     * Stores all arguments as given, with no checks. A null field ends up absent from the JSON
     * body, because JSONObject.put with a null value removes the key.
     */
    public AddAddressRequest(Activity activity, AddAddressRequestListener callback, String loadingMessage, String nickname, String address_1, String address_2, String street_number, String street, String unit, String city, String territory, String postal_code, String country, String phone, String fax, String email, String url) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;

        this.nickname = nickname;
        this.address_1 = address_1;
        this.address_2 = address_2;
        this.street_number = street_number;
        this.street = street;
        this.unit = unit;
        this.city = city;
        this.territory = territory;
        this.postal_code = postal_code;
        this.country = country;
        this.phone = phone;
        this.fax = fax;
        this.email = email;
        this.url = url;
    }

    public void execute() {
        // Without SDK initialisation, the listener gets SDK_NOT_INITIALIZED at once, and nothing
        // is registered or sent.
        if (TallatoSDK.isInitialized() == false) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            this.callback.onAddAddressRequestError(errors);
        } else {
            try {
                String uri = TallatoSDK.SDKUtility.getBaseApiUrl() + "/addresses";
                JSONObject entity = new JSONObject();
                entity.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
                entity.put("nickname", nickname);
                entity.put("address_1", address_1);
                entity.put("address_2", address_2);
                entity.put("street_number", street_number);
                entity.put("street", street);
                entity.put("unit", unit);
                entity.put("city", city);
                entity.put("territory", territory);
                entity.put("postal_code", postal_code);
                entity.put("country", country);
                entity.put("phone", phone);
                entity.put("fax", fax);
                entity.put("email", email);
                entity.put("url", url);

                // The request is registered before it is started; each response callback, and the
                // JSON failure path below, removes it again. mRequest is inherited from
                // ApiRequest.
                TallatoSDK.addApiRequest(this);
                this.mRequest = new JsonRestRequest(activity, loadingMessage, this, TallatoSDK.SDKUtility.getAlertOnErrors()).post(uri, entity);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                TallatoSDK.removeApiRequest(this);
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                this.callback.onAddAddressRequestError(errors);
            }
        }
    }

    public void onSuccessfulResponse(JsonResponse jsonResponse) {
        // Unregisters before parsing, so the request is removed whatever the outcome.
        TallatoSDK.removeApiRequest(this);
        try {
            JSONObject response_data = jsonResponse.getData();
            // A response without an "address" object is reported as UNEXPECTED_ERROR rather than
            // as success.
            if (response_data.has("address")) {
                JSONObject response_data_ob = response_data.getJSONObject("address");
                Address address = new Address(response_data_ob);
                this.callback.onAddAddressRequestSuccess(address);
            } else {
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                this.callback.onAddAddressRequestError(errors);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            this.callback.onAddAddressRequestError(errors);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            this.callback.onAddAddressRequestError(errors);
        }
    }
    /**
     * Builds BMErrors from the error response. handleSpecialErrors gets the first chance at them,
     * and the listener is called only when it returns false.
     */
    public void onErroneousResponse(JsonResponse jsonResponse) {
        TallatoSDK.removeApiRequest(this);
        BMErrors errors = new BMErrors(jsonResponse);
        if (TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors) == false) {
            this.callback.onAddAddressRequestError(errors);
        }
    }

    /**
     * Each branch calls at most one of these methods; an error response that handleSpecialErrors
     * claims calls neither.
     */
    public interface AddAddressRequestListener {
        public void onAddAddressRequestSuccess(Address address);
        public void onAddAddressRequestError(BMErrors errors);
    }
}
