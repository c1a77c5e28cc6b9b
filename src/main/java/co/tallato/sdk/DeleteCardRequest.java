/*
 * Deletes one saved card through an authenticated DELETE and reports the result to
 * DeleteCardRequestListener. execute fails fast when the SDK is not initialized. Otherwise it
 * registers the request with TallatoSDK and hands it to JsonRestRequest, which calls back into one
 * of the two response handlers. Both handlers unregister the request before reporting. Only a data
 * object with "success" set to true produces onDeleteCardRequestSuccess.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteCardRequest extends ApiRequest implements JsonRestRequestListener
{
    private static final String TAG = "DeleteCardRequest";
    
    private Card card;
    private DeleteCardRequestListener callback;
    private Activity activity;
    private String loadingMessage;
    
    public interface DeleteCardRequestListener
    {
        public void onDeleteCardRequestSuccess();
        public void onDeleteCardRequestError(BMErrors errors);
    }
    
    public DeleteCardRequest(Activity activity, DeleteCardRequestListener callback, String loadingMessage, Card card)
    {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.card = card;
    }
    
    public void execute()
    {
        // When the SDK is not initialized, no network call is made and onDeleteCardRequestError
        // runs immediately, before execute returns.
        if (!TallatoSDK.isInitialized())
        {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onDeleteCardRequestError(errors);
            return;
        }     
        
        String apiUrl = TallatoSDK.SDKUtility.getBaseApiUrl()+"/cards/";
        // card must be non-null. The URL becomes <base>/cards/<uuid>?oauth_token=<token>.
        String params = this.card.getUuid()+"?oauth_token="+TallatoSDK.SDKUtility.getAuthToken();
        
        // Added before the request starts so the SDK holds it while it runs; whichever handler
        // fires removes it.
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
            // Both a missing key and "success": false lead to an UNEXPECTED_ERROR report.
            if (dataObject.has("success") && dataObject.getBoolean("success"))
            {
                callback.onDeleteCardRequestSuccess();
            }
            else
            {
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                callback.onDeleteCardRequestError(errors);
            }
        }
        catch (JSONException e)
        {
            // A "success" value that is not a boolean lands here and is reported the same way as a
            // false flag.
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onDeleteCardRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse jsonResponse)
    {
        TallatoSDK.removeApiRequest(this);
        
        // Errors come from the response body. If handleSpecialErrors returns true, the SDK handled
        // them and the callback hears nothing.
        BMErrors errors = new BMErrors(jsonResponse);
        //Handle special errors
        if (!TallatoSDK.SDKUtility.handleSpecialErrors(this.activity, errors))
        {
            //No special case, so return the errors to the callback.
            callback.onDeleteCardRequestError(errors);
        }
    }
}
