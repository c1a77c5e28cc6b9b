package co.tallato.sdk;

import co.tallato.sdk.Api.RestService;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * The SDK's Retrofit client for {@link API}, against TallatoSDK.SDKUtility.getBaseApiUrl().
 * Retrofit 2 resolves the relative paths of API against the base URL like a link in a page, so
 * the base gets a trailing slash: "http://host/api" + "passes" gives "http://host/api/passes".
 */
public final class RestClient {

    private static API api;
    private static String apiBaseUrl;

    private RestClient() {
    }

    public static synchronized API get() {
        String baseUrl = TallatoSDK.SDKUtility.getBaseApiUrl() + "/";
        if (api == null || !baseUrl.equals(apiBaseUrl)) {
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(RestService.getStethoClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(API.class);
            apiBaseUrl = baseUrl;
        }
        return api;
    }
}
