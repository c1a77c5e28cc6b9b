package co.tallato.sdk;

import android.app.Activity;

import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.util.ArrayList;

/**
 * GetEventsRequest is used to get the current user's events
 *
 */
public final class GetEventsRequest extends ApiRequest implements JsonRestRequestListener {

	private Activity activity;
	private GetEventsRequestListener callback;
	private String loadingMessage;

	/**
	 * The callback interface for GetEventsRequest
	 *
	 */
	public interface GetEventsRequestListener {
		void onEventsRequestSuccess(ArrayList<Event> events);
		void onGetEventsRequestError(BMErrors errors);
	}
	
	/**
	 * Constructor
	 * @param activity the execution context
	 * @param callback a reference to the callback
	 * @param loadingMessage the loading message
	 */
	public GetEventsRequest(Activity activity, 
							GetEventsRequestListener callback, 
							String loadingMessage) {
		
		this.activity 		= activity;
		this.callback 		= callback;
		this.loadingMessage = loadingMessage;
	}
	
	/**
	 * Reports an error to the callback listener; no request is sent
	 */
	public void execute() {
		// Both branches report an error and no request is ever sent: code 100 when uninitialized,
		// otherwise code 118.
		if (!TallatoSDK.isInitialized()) {
			BMErrors errors = new BMErrors();
			errors.add(new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED)));
			callback.onGetEventsRequestError(errors);
		} else {
			BMErrors errors = new BMErrors();
			errors.add(new BMError(TallatoSDK.ResponseCode.SDK_FEATURE_NOT_AVAILABLE, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_FEATURE_NOT_AVAILABLE)));
			callback.onGetEventsRequestError(errors);
		}
	}

    /*================================*
     * JsonRestRequestListener
     *================================*/

    @Override
	public void onSuccessfulResponse(JsonResponse response) {

	}

	/**
	 * Nothing is removed from the SDK here because execute never registers this request.
	 */
	@Override
	public void onErroneousResponse(JsonResponse response) {
		// If handleSpecialErrors deals with these errors, the listener receives no call.
		BMErrors errors = new BMErrors(response);

		// If the error is not handled automatically, notify the callback
		if (!TallatoSDK.SDKUtility.handleSpecialErrors(activity, errors)) {
			callback.onGetEventsRequestError(errors);
		}
    }
}
