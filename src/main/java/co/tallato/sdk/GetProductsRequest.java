package co.tallato.sdk;

import android.app.Activity;
import android.util.Log;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Gets products based on type or attribute.
 */
public final class GetProductsRequest extends ApiRequest implements JsonRestRequestListener {

    private static final String TAG = "GetProductsRequest";

    private GetProductsRequestListener callback;
    private Activity activity;
    private String key_name;
    private String key_value;
    private String route_id;
    private String event_uuid;
    private String primary_event;
    private String loadingMessage;
    private HashMap<String, String> key_value_map;

    /**
     * Used for activity based SDK implementations.
     *
     * @param activity       an Activity to bind the request to
     * @param callback       an event called once a response is retrieved
     * @param loadingMessage the message to appear on the loading spinner
     * @param keyValueMap    origin destination ids
     */
    public GetProductsRequest(Activity activity, GetProductsRequestListener callback,
                              String loadingMessage, HashMap<String, String> keyValueMap) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;

        this.key_value_map = keyValueMap;
    }

    /**
     * Used for activity based SDK implementations.
     *
     * @param activity       an Activity to bind the request to
     * @param callback       an event called once a response is retrieved
     * @param loadingMessage the message to appear on the loading spinner
     * @param key_name       the key_name being requested
     * @param key_value      the value for the requested key_name
     */
    public GetProductsRequest(Activity activity, GetProductsRequestListener callback,
                              String loadingMessage, String key_name, String key_value) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;

        this.route_id = null;

        this.key_name = key_name;
        this.key_value = key_value;
    }

    /**
     * Used for activity based SDK implementations.
     *
     * @param activity       an Activity to bind the request to
     * @param callback       an event called once a response is retrieved
     * @param loadingMessage the message to appear on the loading spinner
     * @param route_id       the route ID being requested
     */
    public GetProductsRequest(Activity activity, GetProductsRequestListener callback,
                              String loadingMessage, String route_id) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;

        this.route_id = route_id;

        key_name = null;
        key_value = null;
    }

    /**
     * Used for activity based SDK implementations.
     *
     * @param activity   an Activity to bind the request to
     * @param callback   an event called once a response is retrieved
     * @param event_uuid the event uuid being requested
     */
    public GetProductsRequest(Activity activity, GetProductsRequestListener callback, String event_uuid) {
        this.activity = activity;
        this.callback = callback;

        // primary_event stays null here, so the primary_event parameter is left out of the URL.
        this.event_uuid = event_uuid;
    }

    /**
     * Used for activity based SDK implementations.
     *
     * @param activity   an Activity to bind the request to
     * @param callback   an event called once a response is retrieved
     * @param event_uuid the event uuid being requested
     * @param isPrimary  true if the requested products are only the primary, false if all
     */
    public GetProductsRequest(Activity activity, GetProductsRequestListener callback, String event_uuid, Boolean isPrimary) {
        this.activity = activity;
        this.callback = callback;

        this.event_uuid = event_uuid;

        // Only an explicit false sends "false". Both null and true send "true".
        if (isPrimary != null && !isPrimary) {
            primary_event = "false";
        } else {
            primary_event = "true";
        }
    }

    /**
     * Execute the API request.
     */
    public void execute() {
        if (TallatoSDK.isInitialized()) {
            String requestUrl = TallatoSDK.SDKUtility.getBaseApiUrl() + "/products";
            String urlParams = null;

            // An empty token counts as absent. With a token, only oauth_token is sent and
            // client_id is left out.
            if (TallatoSDK.SDKUtility.getAuthToken() == null || TallatoSDK.SDKUtility.getAuthToken().equals("")) {
                urlParams = "?client_id=" + TallatoSDK.SDKUtility.getClientId();
            } else {
                urlParams = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();
            }

            // Only one filter is applied, tried in this order: key name and value, route_id,
            // event_uuid, then key_value_map.
            if (key_name != null && key_value != null) {
                try {
                    // "type" is sent as is, while any other key gets an attr_ prefix. For example,
                    // key "color" with value "red" gives &attr_color=red.
                    if (key_name.equals("type")) {
                        urlParams = urlParams + "&" + URLEncoder.encode(key_name, "UTF-8") + "=" +
                                URLEncoder.encode(key_value, "UTF-8");
                    } else {
                        urlParams = urlParams + "&attr_" + URLEncoder.encode(key_name, "UTF-8") + "=" +
                                URLEncoder.encode(key_value, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (route_id != null) {
                try {
                    urlParams = urlParams + "&route_id=" + URLEncoder.encode(route_id, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (event_uuid != null) {
                try {
                    // event_uuid is placed first. substring(1) strips the leading '?', so
                    // "?client_id=abc" becomes "?event_uuid=E&client_id=abc".
                    urlParams = "?event_uuid=" + URLEncoder.encode(event_uuid, "UTF-8") + "&" + urlParams.substring(1);
                    if (primary_event != null && !primary_event.equals("")) {
                        urlParams = urlParams + "&primary_event=" + primary_event;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (key_value_map != null) {
                try {
                    // The map must hold both "origin_id" and "destination_id". A missing key
                    // passes null to URLEncoder.encode, which throws.
                    urlParams = urlParams + "&attr_origin_id=" +
                            URLEncoder.encode(key_value_map.get("origin_id"), "UTF-8") + "&attr_destination_id=" +
                            URLEncoder.encode(key_value_map.get("destination_id"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Registered with the SDK until a response arrives. Both response handlers remove it.
            TallatoSDK.addApiRequest(this);

            Log.d("flow", "GET " + requestUrl);
            mRequest = new JsonRestRequest(activity, loadingMessage, this, TallatoSDK.SDKUtility
                    .getAlertOnErrors()).get(requestUrl + urlParams);
        } else {
            // Without initialization, error 100 goes straight to the listener and no request is
            // sent.
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode
                    .getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onGetProductsRequestError(errors);
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse response) {
        Log.d("response", response.toString());
        TallatoSDK.removeApiRequest(this);

        // Both JSON and IO failures while building the product list are reported as code 102.
        try {
            ArrayList<Product> products = Product.createListFromJson(response);
            callback.onGetProductsRequestSuccess(products);
        } catch (JSONException e) {
            e.printStackTrace();

            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode
                    .getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onGetProductsRequestError(errors);
        } catch (IOException e) {
            e.printStackTrace();

            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode
                    .getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onGetProductsRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse response) {
        TallatoSDK.removeApiRequest(this);
        BMErrors errors = new BMErrors(response);

        // Errors the SDK handles itself are not passed to the listener.
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
            callback.onGetProductsRequestError(errors);
        }
    }

    /**
     * Implement this for {@link GetProductsRequest}.
     */
    public interface GetProductsRequestListener {
        void onGetProductsRequestSuccess(ArrayList<Product> products);

        void onGetProductsRequestError(BMErrors errors);
    }
}
