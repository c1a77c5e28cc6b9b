/*
 * Fetches the signed-in user's profile, from the users/self endpoint when online and from the
 * local user-info database when offline. execute chooses the source. The online path is completed
 * by onSuccessfulResponse, which parses the response, saves it through UserInfoDatabaseManager and
 * stores it in the SDK, or by onErroneousResponse. Each outcome reaches the caller through
 * GetUserInfoRequestListener.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.util.Log;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;

import org.json.JSONException;

public final class GetUserInfoRequest extends ApiRequest implements JsonRestRequestListener {
    private static final String TAG = "GetUserInfoRequest";
    private Activity activity;
    private GetUserInfoRequestListener callback;
    private String loadingMessage;
    /**
     * When true, the JSON request is told not to alert on errors, whatever the SDK-wide setting;
     * the three-argument constructor sets it false.
     */
    private boolean overrideAlertOnErrors;
    public interface GetUserInfoRequestListener {
        void onGetUserInfoRequestSuccess(User result);
        void onGetUserInfoRequestError(BMErrors errors);
    }

    public GetUserInfoRequest(Activity activity, GetUserInfoRequestListener callback, String loadingMessage) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        overrideAlertOnErrors = false;
    }

    public GetUserInfoRequest(Activity activity, GetUserInfoRequestListener callback, String loadingMessage, boolean overrideAlertOnErrors) {
        this.activity = activity;
        this.callback = callback;
        this.loadingMessage = loadingMessage;
        this.overrideAlertOnErrors = overrideAlertOnErrors;
    }

    public void execute(){
        if(!TallatoSDK.isInitialized()){
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
            callback.onGetUserInfoRequestError(errors);
            return;
        }
        if(ApiUtility.internetIsAvailable(activity)){
            String theBaseUrl = TallatoSDK.SDKUtility.getBaseApiUrl() + "/users/self";
            // Always sends the OAuth token, unlike the tiles request, which falls back to the
            // client id; there is no such fallback here.
            String queryString = "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();
            TallatoSDK.addApiRequest(this);
            Log.d(TAG + ".JsonRestRequest", "GET " + theBaseUrl);
            mRequest = new JsonRestRequest(activity, loadingMessage, this,
                    overrideAlertOnErrors ? false : TallatoSDK.SDKUtility.getAlertOnErrors()).get(theBaseUrl + queryString);
        } else {
            // Offline, the user last saved by onSuccessfulResponse is returned; with nothing
            // saved, the caller gets UNEXPECTED_ERROR.
            UserInfoDatabaseManager userInfoDatabaseManager = UserInfoDatabaseManager.getInstance(activity);
            User userInfo = userInfoDatabaseManager.getUserInfoFromDB();
            if(userInfo != null){
                callback.onGetUserInfoRequestSuccess(userInfo);
            } else {
                BMErrors errors = new BMErrors();
                errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
                callback.onGetUserInfoRequestError(errors);
            }
        }
    }

    @Override
    public void onSuccessfulResponse(JsonResponse jsonResponse){
        TallatoSDK.removeApiRequest(this);
        try {
            UserInfoDatabaseManager userInfoDatabaseManager = UserInfoDatabaseManager.getInstance(activity);
            // Saving before calling back lets the offline path in execute return this user later.
            User user = userInfoDatabaseManager.parseJsonResponseAndSave(jsonResponse);
            TallatoSDK.SDKUtility.setUserInfo(user);
            callback.onGetUserInfoRequestSuccess(user);
        } catch (JSONException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onGetUserInfoRequestError(errors);
        } catch (IOException e) {
            e.printStackTrace();
            BMErrors errors = new BMErrors();
            errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
            callback.onGetUserInfoRequestError(errors);
        }
    }

    @Override
    public void onErroneousResponse(JsonResponse jsonResponse){
        TallatoSDK.removeApiRequest(this);
        BMErrors errors = new BMErrors(jsonResponse);
        // Errors handled by handleSpecialErrors are not passed on to the callback.
        if(!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)){
            callback.onGetUserInfoRequestError(errors);
        }
    }
}
