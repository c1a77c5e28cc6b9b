/*
 * Asks the API to move a pass to the cloud or to the device with an authenticated PUT. The result
 * arrives through TransferPassRequestListener. execute checks that the SDK is initialised,
 * registers this request with TallatoSDK and starts the call. Both response callbacks unregister
 * it: success hands the response to the pass cache manager and passes the returned Passes to the
 * listener, and failure reports BMErrors unless the SDK handles the error itself.
 */
package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferPassRequest extends ApiRequest 
implements JsonRestRequestListener  {

	private static final String TAG = TransferPassRequest.class.getSimpleName();
	
	private Activity activity;
	private TransferPassRequestListener callback;
	private String pass_uuid;
	private String loadingMessage;
	private String destination;
	public static final String CLOUD = "cloud";
	/**
	 * The only two path segments the request URL can end with.
	 */
	public static final String DEVICE = "device";
	
	@Deprecated
	public TransferPassRequest(Activity activity, 
			TransferPassRequestListener callback, 
			String loadingMessage,
			String pass_uuid,
			String destination) {
		this.activity = activity;
		this.callback = callback;
		this.loadingMessage = loadingMessage;
		this.pass_uuid = pass_uuid;
		// Any value other than DEVICE becomes CLOUD, so the URL always ends in one of the two
		// known segments.
		if (destination.equals(DEVICE))
			this.destination = DEVICE;
		else
			this.destination = CLOUD;
	}
	
	@Deprecated
	public void execute() {
		
		// Check for SDK initialization
		if (!TallatoSDK.isInitialized()) {
			// Fails fast through the listener without any network call when the SDK has not been
			// initialised.
			BMErrors errors = new BMErrors();
			errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED,
					TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
			callback.onTransferPassRequestError(errors);
			return;
		}
		
		try {
			// For example, pass_uuid "p1" with DEVICE gives base + "/passes/p1/locations/device".
			String request_url = TallatoSDK.SDKUtility.getBaseApiUrl()
					+ "/passes/" 
					+ this.pass_uuid
					+ "/locations/"
					+ this.destination;
			JSONObject params = new JSONObject();
			params.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
			// Registered before the request starts; onSuccessfulResponse and onErroneousResponse
			// remove it again.
			TallatoSDK.addApiRequest(this);
			mRequest = new JsonRestRequest(
					activity,
					this.loadingMessage, 
					this,
					TallatoSDK.SDKUtility.getAlertOnErrors())
					.put(request_url, params);
			
		} catch (JSONException e) {
			e.printStackTrace();
			BMErrors errors = new BMErrors();
			errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
					TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
			callback.onTransferPassRequestError(errors);
		}
	}
	
	public interface TransferPassRequestListener {
		public void onTransferPassRequestSuccess(Passes updated_passes);
		public void onTransferPassRequestError(BMErrors errors);
	}

	@Override
	public void onSuccessfulResponse(JsonResponse response) {
		// Remove the current request as it is done
		TallatoSDK.removeApiRequest(this);
		// JSONException and IOException from parsing or saving both become one UNEXPECTED_ERROR,
		// so the listener gets exactly one callback.
		try {
			Passes updated_passes 
				= PassCacheDatabaseManager.getInstance(activity).parseJsonResponseAndSaveWithDBClear(response);
			callback.onTransferPassRequestSuccess(updated_passes);
		} catch (JSONException e) {
			e.printStackTrace();
			BMErrors errors = new BMErrors();
			errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
					TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
			callback.onTransferPassRequestError(errors);
		} catch (IOException e) {
			e.printStackTrace();
			BMErrors errors = new BMErrors();
			errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
					TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
			callback.onTransferPassRequestError(errors);
				}
	}

	@Override
	public void onErroneousResponse(JsonResponse response) {
		// Remove the current request as it is done
		TallatoSDK.removeApiRequest(this);
		// handleSpecialErrors returns true when it has dealt with the error, and in that case the
		// listener is not told.
		BMErrors errors = new BMErrors(response);
		if(!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors))
			callback.onTransferPassRequestError(errors);
	}

	
}
