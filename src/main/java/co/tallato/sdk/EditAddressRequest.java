/*
 * Sends an edit of one saved address to the API as a PUT and reports the result to a listener. The
 * constructor only stores the new field values and the address being replaced, and execute builds
 * the JSON body and starts the request. The reply comes back through onSuccessfulResponse or
 * onErroneousResponse. The request is registered with the SDK before the call and removed first
 * thing in either response method, so it stays registered only while in flight.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressRequest extends ApiRequest implements JsonRestRequestListener {

    private static final String TAG = "EditAddressRequest";
    private Activity activity;
    private EditAddressRequestListener callback;
    /**
     * Only its uuid is used, to form the path of the PUT; none of its other fields are sent.
     */
    private Address oldAddress;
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
     * Stores the values only; nothing is sent until execute is called.
     */
    public EditAddressRequest(Activity activity, EditAddressRequestListener callback, Address oldAddress, String nickname, String address_1, String address_2, String street_number, String street, String unit, String city, String territory, String postal_code, String country, String phone, String fax, String email, String url) {
        this.activity = activity;
        this.callback = callback;
        this.oldAddress = oldAddress;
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
        // Without initialization the listener gets an SDK_NOT_INITIALIZED error straight away, and
        // no request is made or registered.
        if (!TallatoSDK.isInitialized()) {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.EditAddressRequestError(errors);
        } else {
            try {

                // With an address uuid of "abc", the target becomes the base URL followed by
                // "/addresses/abc".
                String baseApiUrl = TallatoSDK.SDKUtility.getBaseApiUrl() + "/addresses/";

                String address_uuid = oldAddress.getUuid();

                JSONObject postObject = new JSONObject();
                // The auth token travels in the body. With the Android JSONObject, put with a null
                // value removes the key, so a field passed as null is left out of the body rather
                // than sent as null.
                postObject.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
                postObject.put("nickname", nickname);
                postObject.put("address_1", address_1);
                postObject.put("address_2", address_2);
                postObject.put("street_number", street_number);
                postObject.put("street", street);
                postObject.put("unit", unit);
                postObject.put("city", city);
                postObject.put("territory", territory);
                postObject.put("postal_code", postal_code);
                postObject.put("country", country);
                postObject.put("phone", phone);
                postObject.put("fax", fax);
                postObject.put("email", email);
                postObject.put("url", url);

                // Registered before the request starts, so the removal at the top of either
                // response method has a matching entry.
                TallatoSDK.addApiRequest(this);
                // An empty loading message is passed, and the returned request is kept in
                // mRequest.
                mRequest = new JsonRestRequest(activity, "", this, TallatoSDK.SDKUtility.getAlertOnErrors()).put(baseApiUrl + address_uuid, postObject);

            } catch (JSONException e) {
                e.printStackTrace();

                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                callback.EditAddressRequestError(errors);
            }
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);

        try {
            JSONObject responseData = response.getData();

            // A reply without an "address" object counts as an unexpected error even though the
            // call itself succeeded.
            if(responseData.has("address")) {
                JSONObject addressJSON = responseData.getJSONObject("address");
                // The listener receives an Address parsed from the server's reply, not the values
                // that were sent.
                Address address = new Address(addressJSON);
                callback.EditAddressRequestSuccess(address);
            }
            else {
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                callback.EditAddressRequestError(errors);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.EditAddressRequestError(errors);
        } catch (IOException e) {
            e.printStackTrace();

            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.EditAddressRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);

        BMErrors errors = new BMErrors(response);

        // When the special-error handler returns true it has taken the error over and the listener
        // is not called, so the caller may get no callback for this request.
        if(!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.EditAddressRequestError(errors);
        }
    }

    public interface EditAddressRequestListener {
        void EditAddressRequestSuccess(Address address);

        void EditAddressRequestError(BMErrors errors);
    }
}
