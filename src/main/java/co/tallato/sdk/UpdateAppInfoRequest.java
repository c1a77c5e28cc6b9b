/*
 * Reports this app installation's version, identifiers and device details to the API with a PUT to
 * the self installation resource. execute first requires network access and a logged-in user; each
 * failed check, or a failure building the parameters, goes to the listener as BMErrors. Server
 * responses come back through the JsonRestRequestListener methods.
 */
package co.tallato.sdk;

import android.content.Context;
import android.os.Build;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateAppInfoRequest extends ApiRequest 
implements JsonRestRequestListener  {

	private static final String TAG = UpdateAppInfoRequest.class.getSimpleName();
	
	private Context context;
	private UpdateAppInfoRequestListener callback;
	private String app_version;
	
	public UpdateAppInfoRequest(Context context, 
			UpdateAppInfoRequestListener callback,
			String app_version) { 
		this.context = context;
		this.callback = callback;
		this.app_version = app_version;
	}
	
	public void execute() {
		// Tests for the availability of Internet access
		if (!ApiUtility.internetIsAvailable(context)) {
			// With no connection, fails at once with NETWORK_NOT_AVAILABLE; the login check is
			// skipped.
			BMErrors errors = new BMErrors();
			errors.add(new BMError(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE,
					TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.NETWORK_NOT_AVAILABLE)));
			callback.onUpdateAppInfoRequestFailure(errors);
			return;
		} else if (!TallatoSDK.isLoggedIn()) {
			// The token placed in the parameters below comes from the login state this check
			// requires.
			BMErrors errors = new BMErrors();
			errors.add(new BMError(TallatoSDK.ResponseCode.NOT_AUTHENTICATED,
					TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.NOT_AUTHENTICATED)));
			callback.onUpdateAppInfoRequestFailure(errors);
			return;
		}
		
		try {
			String request_url 
				= TallatoSDK.SDKUtility.getBaseApiUrl()
					+ "/device_app_installations/self";
			JSONObject params = new JSONObject();
			params.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
			params.put("app_version", app_version);
			// Both identifiers come from their own managers, which are looked up with the same
			// context.
			params.put("aii", IdentifiersDatabaseManager.getInstance(context).getAttribute("aii"));
			params.put("osi", TallatoUDID.getInstance(context).getUDID());
			// Build.MODEL may contain spaces or other reserved characters, so it is URL-encoded.
			params.put("device_model", URLEncoder.encode(Build.MODEL, "UTF-8"));
			params.put("device_os", "android");
			params.put("device_os_version", ""
					+ Build.VERSION.RELEASE);
			// The current local time is formatted by ApiUtility and then URL-encoded.
			params.put("device_time", 
					URLEncoder.encode(ApiUtility.getSFromCalendar(new GregorianCalendar()), "UTF-8"));

			mRequest = new JsonRestRequest(context, this, true)
					.put(request_url, params);
		} catch (JSONException e) {
			// JSON and encoding failures are both reported as UNEXPECTED_ERROR through the
			// listener.
			e.printStackTrace();
			e.printStackTrace();
			BMErrors errors = new BMErrors();
			errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
					TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
			callback.onUpdateAppInfoRequestFailure(errors);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			BMErrors errors = new BMErrors();
			errors.add(new BMError(TallatoSDK.ResponseCode.UNEXPECTED_ERROR,
					TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.UNEXPECTED_ERROR)));
			callback.onUpdateAppInfoRequestFailure(errors);
		}
	}
	
	interface UpdateAppInfoRequestListener {
		public void onUpdateAppInfoRequestSuccess();
		public void onUpdateAppInfoRequestFailure(BMErrors errors);
	}
	

	@Override
	public void onSuccessfulResponse(JsonResponse response) {
		// The response body is ignored; any successful response counts as success.
		callback.onUpdateAppInfoRequestSuccess();
	}

	@Override
	public void onErroneousResponse(JsonResponse response) {
		// Special errors handled by handleSpecialErrors are not passed on to the listener.
		BMErrors errors = new BMErrors(response);
		if(!TallatoSDK.SDKUtility.handleSpecialErrors(context, errors))
			callback.onUpdateAppInfoRequestFailure(errors);
	}

}
