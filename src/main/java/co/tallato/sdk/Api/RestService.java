/*
 * Keeps two process-wide singletons: a lazily made OkHttp client, which JsonRestRequest also uses,
 * and a UpeApi built by setupRestClient. setupRestClient builds one Retrofit on that client and
 * creates two proxies, one of UpeApi and one of the private Calls interface. It then wraps them in
 * a hand-written UpeApi that adapts the raw Retrofit calls to a blocking list and to a callback. A
 * private converter factory passes the order answer through as text, and each new setup replaces
 * the stored UpeApi.
 */
package co.tallato.sdk.Api;

import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Product;
import co.tallato.sdk.TallatoSDK;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Converter;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The app's REST access: one OkHttp client (with the Stetho interceptor) for all of the SDK's
 * HTTP, and the {@link UpeApi} against TallatoSDK.SDKUtility.getBaseApiUrl(). setupRestClient()
 * must run before get().
 */
public final class RestService {
    /**
     * Media type of the order body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created on first use and then shared; guarded by the synchronized getter.
     */
    private static OkHttpClient stethoClient;
    /**
     * Null until setupRestClient runs; replaced by each later call to it.
     */
    private static UpeApi upeApi;

    /** The two UpeApi calls in the forms Retrofit 2 serves. */
    private interface Calls {
        /**
         * Returns the raw body, so the products are parsed by Product.createListFromJson rather
         * than by Gson.
         */
        @GET("venues/{origin_id}/destination_venues/{destination_id}/products")
        Call<ResponseBody> getProducts(@Header("Accept-Language") String language, @Path("origin_id") String originUuid,
                                       @Path("destination_id") String destinationUuid, @Query("client_id") String clientId,
                                       @Query("oauth_token") String oauthToken);

        /**
         * The Callback type argument is what makes OrderAnswerConverterFactory, not Gson, convert
         * the answer.
         */
        @POST("orders")
        Call<Callback> processOrder(@Body RequestBody order);
    }

    private RestService() {
    }

    /**
     * Synchronized so two first callers cannot each build a client; the Stetho interceptor is
     * added only at creation, never twice.
     */
    public static synchronized OkHttpClient getStethoClient() {
        if (stethoClient == null) {
            stethoClient = new OkHttpClient();
            stethoClient.networkInterceptors().add(new StethoInterceptor());
        }
        return stethoClient;
    }

    public static void setupRestClient() {
        // The trailing slash lets relative paths such as "venues" resolve under the base URL. The
        // order factory comes before Gson because Gson's factory accepts any type and Retrofit
        // uses the first factory that returns a converter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(TallatoSDK.SDKUtility.getBaseApiUrl() + "/")
                .client(getStethoClient())
                .addConverterFactory(new OrderAnswerConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Only getAllVenues is ever called on this proxy.
        final UpeApi venues = retrofit.create(UpeApi.class);
        final Calls calls = retrofit.create(Calls.class);
        upeApi = new UpeApi() {
            @Override
            public Observable<GetAllVenuesResponse> getAllVenues(String clientId) {
                return venues.getAllVenues(clientId);
            }

            @Override
            public List<Product> getProducts(final String language, final String originUuid, final String destinationUuid,
                                             final String clientId, final String oauthToken) {
                // Android refuses network on the main thread: the call runs on an io thread while the caller waits.
                return Observable.fromCallable(new Callable<List<Product>>() {
                    @Override
                    public List<Product> call() throws IOException, JSONException {
                        Response<ResponseBody> response = calls.getProducts(language, originUuid, destinationUuid, clientId, oauthToken).execute();
                        // A non-2xx status becomes an IOException. It, or a JSONException from
                        // parsing, reaches the caller out of toBlocking(), wrapped by RxJava as a
                        // runtime exception.
                        if (!response.isSuccess()) {
                            throw new IOException("HTTP " + response.code() + " " + response.message());
                        }
                        return Product.createListFromJson(new JsonResponse(response.body().string()));
                    }
                }).subscribeOn(Schedulers.io()).toBlocking().single();
            }

            @Override
            public void processOrder(JSONObject order, Callback<Callback> callback) {
                // String.valueOf turns a null order into the text "null" rather than throwing. The
                // call runs asynchronously and its body arrives as an OrderAnswer.
                calls.processOrder(RequestBody.create(JSON, String.valueOf(order))).enqueue(callback);
            }
        };
    }

    public static UpeApi get() {
        return upeApi;
    }

    /** Hands the order's answer on as a Callback-typed body whose toString() is its text. */
    private static final class OrderAnswerConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
            // Identity check on the raw class, so only response types declared exactly as Callback
            // match. Returning null hands every other type on to the next factory, Gson.
            if (type != Callback.class) {
                return null;
            }
            return new Converter<ResponseBody, Callback>() {
                @Override
                public Callback convert(ResponseBody body) throws IOException {
                    // Reads the whole answer as text.
                    return new OrderAnswer(body.string());
                }
            };
        }
    }

    /**
     * Only a carrier for the answer text; its callback methods do nothing.
     */
    private static final class OrderAnswer implements Callback<Object> {
        private final String text;

        OrderAnswer(String text) {
            this.text = text;
        }

        @Override
        public void onResponse(Response<Object> response, Retrofit retrofit) {
        }

        @Override
        public void onFailure(Throwable t) {
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
