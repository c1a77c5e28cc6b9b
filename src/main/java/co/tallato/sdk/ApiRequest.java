package co.tallato.sdk;

import co.tallato.sdk.Api.JsonRestRequest;

/**
 * Base of the SDK's requests: holds the running HTTP request, so TallatoSDK.logout can cancel
 * every pending one.
 */
public abstract class ApiRequest {

    protected JsonRestRequest mRequest;

    public void cancel() {
        if (mRequest != null) {
            mRequest.cancel();
        }
    }
}
