package co.tallato.sdk;

import android.app.Activity;

/**
 * Makes the supplied token the SDK's auth token, ending any existing session first.
 */
public class SetAuthTokenRequest extends ApiRequest {
	/*
	 * Statics
	 */
	private static final String TAG = SetAuthTokenRequest.class.getSimpleName();

	/*
	 * Implemented interfaces
	 */
	public interface SetAuthTokenRequestListener { // Set up a callback for this, to send information back to the calling class.
		void onSetAuthTokenRequestSuccess();
		void onSetAuthTokenRequestError(BMErrors errors);
	}
	/*
	 * Internal Variables
	 */
	private Activity mActivity;
	private SetAuthTokenRequestListener mCallback;
	private String mAuthToken;

	private String mLoadingMessage;

	public SetAuthTokenRequest(Activity activity, SetAuthTokenRequestListener callback, String authToken) {
		mActivity = activity;
		mCallback = callback;
		mAuthToken = authToken;
	}


	/**
	 * When the SDK is not initialized, error 100 goes to the callback and nothing is changed.
	 */
	public void execute() {	
		BMError notInitError;
		BMErrors errors;
		// Setup the error.
		notInitError = new BMError(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED, TallatoSDK.ResponseCode.getResultMessage(TallatoSDK.ResponseCode.SDK_NOT_INITIALIZED));
		errors = new BMErrors();
		errors.add(notInitError);

		// Make sure the SDK is initialized
		if(!TallatoSDK.isInitialized()) {
			mCallback.onSetAuthTokenRequestError(errors);
			return;
		}

		// Logging out and deleting the notification and tile databases leaves nothing cached from
		// the previous session.
		if (TallatoSDK.isLoggedIn()) {
            // If the user is already logged in, log out.
			TallatoSDK.logout(mActivity);
        }
        TallatoSDK.SDKUtility.setAuthToken(mActivity, mAuthToken);
        // Delete the Notifications and Tiles databases, in case they exist.
        NotificationsDatabaseManager notifManager = NotificationsDatabaseManager.getInstance(mActivity, false);
        notifManager.deleteDb();
        TilesDatabaseManager tilesManager = TilesDatabaseManager.getInstance(mActivity, false);
        tilesManager.deleteDb();

		// Success is reported synchronously, after the token is stored and both databases are
		// deleted.
		mCallback.onSetAuthTokenRequestSuccess();
	}
}
