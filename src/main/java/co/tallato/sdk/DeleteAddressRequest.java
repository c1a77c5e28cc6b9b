/*
 * Sends an authenticated DELETE for one address to the API and reports the result through
 * DeleteAddressRequestListener. execute first checks that the SDK is initialized. It then
 * registers itself with TallatoSDK and starts a JsonRestRequest with itself as the listener, and
 * each response path unregisters it before reporting. Success requires a data object whose
 * "success" flag is true. Every other outcome ends in onDeleteAddressRequestError unless the SDK
 * handles the error itself.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteAddressRequest extends ApiRequest implements JsonRestRequestListener
{
    private static final String TAG = "DeleteAddressRequest";
    
    private Address address;
    private DeleteAddressRequestListener callback;
    private Activity activity;
    private String loadingMessage;
    
    public interface DeleteAddressRequestListener
    {
        public void onDeleteAddressRequestSuccess();
        public void onDeleteAddressRequestError(BMErrors errors);
    }
    
    public DeleteAddressRequest(Activity activity, DeleteAddressRequestListener callback, String loadingMessage, Address address)
    {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.address = address;
    }
    
    public void execute()
    {
        // Without initialization no request is sent, and the error reaches the callback
        // synchronously, inside execute.
        if (!TallatoSDK.isInitialized())
        {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onDeleteAddressRequestError(errors);
            return;
        }
        
        String apiUrl = TallatoSDK.SDKUtility.getBaseApiUrl()+"/addresses/";
        // The address must be non-null. The final URL has the form
        // <base>/addresses/<uuid>?oauth_token=<token>.
        String params = this.address.getUuid()+"?oauth_token="+TallatoSDK.SDKUtility.getAuthToken();
        
        // Registered before sending so the SDK tracks it while the request is in flight; both
        // response handlers remove it.
        TallatoSDK.addApiRequest(this);
        mRequest = new JsonRestRequest( activity,
                                        this.loadingMessage,
                                        this,
                                        TallatoSDK.SDKUtility.getAlertOnErrors()
                                    ).delete(apiUrl+params);
    }
    
    @Override
    public void onSuccessfulResponse(JsonResponse jsonResponse)
    {
        TallatoSDK.removeApiRequest(this);
        
        try
        {
            JSONObject dataObject = jsonResponse.getData();
            // A missing "success" key or a false value counts as an unexpected error, not as
            // success.
            if (dataObject.has("success") && dataObject.getBoolean("success"))
            {
                callback.onDeleteAddressRequestSuccess();
            }
            else
            {
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                callback.onDeleteAddressRequestError(errors);
            }
        }
        catch (JSONException e)
        {
            // Reached when "success" holds a value that getBoolean cannot read as a boolean; this
            // is also reported as an unexpected error.
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onDeleteAddressRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse jsonResponse)
    {
        TallatoSDK.removeApiRequest(this);
        
        // When handleSpecialErrors returns true, the SDK has dealt with the error itself and the
        // callback is never called.
        BMErrors errors = new BMErrors(jsonResponse);
        //Handle special errors
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(this.activity, errors))
        {
            //No special case, so return the errors to the callback.
            callback.onDeleteAddressRequestError(errors);
        }
    }
}
