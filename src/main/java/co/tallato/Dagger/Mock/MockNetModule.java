/*
 * Builds the networking objects for a mock build as Dagger bindings. The Application supplies the
 * default preferences and an on-disk HTTP cache; the cache feeds an OkHttpClient, and that client
 * plus a snake_case Gson feed a Retrofit rooted at the base URL given to the constructor. Retrofit
 * then yields a real UpeApi proxy, while API is implemented in place without any HTTP. BmNetwork
 * gets its own chain, built by calling these provider methods directly.
 */
package co.tallato.Dagger.Mock;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.tallato.Helpers.Utils;
import co.tallato.sdk.API;
import co.tallato.sdk.AddPaypalAccountResponse;
import co.tallato.sdk.Api.UpeApi;
import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.BmNetwork;
import co.tallato.sdk.DaiuRequestObject;
import co.tallato.sdk.DaiuResponseObject;
import co.tallato.sdk.DeletePayPalResponse;
import co.tallato.sdk.PayPalTokenData;
import co.tallato.sdk.UploadUserPhotoResponse;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.ResponseBody;

import dagger.Module;
import dagger.Provides;

import java.util.Map;

import javax.inject.Singleton;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;
import retrofit.http.Body;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

@Module
public class MockNetModule {
    private String TAG = MockNetModule.class.getSimpleName();
    /**
     * Set once by the constructor and read only by provideRetrofit, where Retrofit resolves each
     * relative endpoint path against it.
     */
    String baseUrl;

    /**
     * Because the constructor takes an argument, Dagger cannot create the module itself, so an
     * instance must be handed to the component that installs it.
     */
    public MockNetModule(String baseUrl){
        this.baseUrl = baseUrl;
    }

    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences(Application app){
        // Returns the app's default preferences file, so every injection point reads and writes
        // the same key space.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Provides
    @Singleton
    Cache providesOkHttpCache(Application app){
        // 12*1024*1024 = 12,582,912 bytes (12 MiB) is the cap for responses stored under the app's
        // cache directory; past that size OkHttp evicts older entries.
        return new Cache(app.getCacheDir(), 12*1024*1024);
    }

    @Provides
    @Singleton
    Gson providesGson(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Maps Java field names to snake_case JSON keys, so a field named eventUuid reads and
        // writes the key event_uuid.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }

    @Provides
    @Singleton
    OkHttpClient providesStethoOkHttpClient(Cache cache){
        OkHttpClient client = new OkHttpClient();
        // As a network interceptor, Stetho sees only requests that actually go out, with their
        // final headers; responses served from the cache set on the next line never pass through
        // it.
        client.networkInterceptors().add(new StethoInterceptor());
        client.setCache(cache);
        return client;
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient){
        // The Gson converter lets interface methods return parsed model types, and the RxJava
        // adapter lets them return Observables instead of Call.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson)) //GSON
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .build();
    }

    @Provides
    @Singleton
    UpeApi providesUpeApi(Retrofit retrofit) {
        // Unlike API, this is a Retrofit proxy, so UpeApi calls go over HTTP to baseUrl even when
        // this module is installed.
        return retrofit.create(UpeApi.class);
    }

    /**
     * The retrofit argument is never used: the returned object answers every call in memory, so
     * the Retrofit annotations on its parameters have no effect.
     */
    @Provides
    @Singleton
    API providesAPI(Retrofit retrofit) {
        // Mock API: a few calls answer with bundled JSON, the rest return null
        return new API() {
            // Nothing happens here: no method of the callback is ever called.
            @Override
            public void processOrder(@Body JSONObject order, Callback<Callback> callback) {

            }

            @Override
            public Observable<ResponseBody> getAllEvents(@Path("version") String version, @Query("client_id") String clientID) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllPasses(@Query("oauth_token") String accessToken) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllProducts(@Query("client_id") String clientID) {
                // Observable.just evaluates its argument right away, so the JSON is read when
                // getAllProducts is called rather than on subscribe; subscribers get that one
                // body, then completion. Both overloads ignore their arguments and return the same
                // file.
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"), Utils.getJson("get_products_response.json")));
            }

            @Override
            public Observable<ResponseBody> getAllProducts(@Query("client_id") String clientID, @Query("oauth_token") String accessToken) {
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"), Utils.getJson("get_products_response.json")));
            }

            @Override
            public Observable<ResponseBody> getAllProductsByEvent(@Query("event_uuid") String eventID, @QueryMap Map<Object, Object> queryStrings, @Query("primary_event") String primaryEventFlag) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllProductsByOriginDestination(@Path("origin_id") String originID, @Path("destination_id") String destinationID, @Query("client_id") String clientID) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllProductsByOriginDestination(@Path("origin_id") String originID, @Path("destination_id") String destinationID, @Query("client_id") String clientID, @Query("oauth_token") String accessToken) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getAllProductsByVenue(@Path("venue_uuid") String venueUuid, @Query("client_id") String clientID) {
                return null;
            }

            @Override
            public Observable<GetAllVenuesResponse> getAllVenues(@Query("client_id") String clientID) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getCards(@Query("oauth_token") String accessToken) {
                // The token is ignored, so every caller gets the same get_cards_response.json
                // content.
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"), Utils.getJson("get_cards_response.json")));
            }

            @Override
            public Observable<DaiuResponseObject> getDAIU(@Body DaiuRequestObject daiuRequestObject) {
                return null;
            }

            @Override
            public Observable<ResponseBody> getNotifications(@QueryMap Map<Object, Object> params) {
                // Whatever the params map holds, the same bundled notifications JSON comes back;
                // getReceipts and getTiles below behave the same way with their own files.
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"), Utils.getJson("get_notifications_response.json")));
            }

            @Override
            public Observable<ResponseBody> getReceipts(@QueryMap Map<Object, Object> params) {
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"), Utils.getJson("get_receipts_response.json")));
            }

            @Override
            public Observable<ResponseBody> getTiles(@QueryMap Map<Object, Object> params) {
                return Observable.just(ResponseBody.create(MediaType.parse("application/json"), Utils.getJson("get_tiles_response.json")));
            }

            @Override
            public Observable<ResponseBody> getVisualPassTemplates(@Path("template_uuid") String templateUuid, @Query("oauth_token") String accessToken) {
                return null;
            }

            @Override
            public Call<PayPalTokenData> getPayPalClientToken(@Query("oauth_token") String access_token) {
                return null;
            }

            @Override
            public Observable<PayPalTokenData> getPayPalClientTokenObservable(@Query("oauth_token") String access_token) {
                return null;
            }

            @Override
            public Call<AddPaypalAccountResponse> addPayPalAccount(@Body JsonObject params) {
                return null;
            }

            @Override
            public Observable<AddPaypalAccountResponse> addPayPalAccountObservable(@Body JsonObject params) {
                return null;
            }

            @Override
            public Call<DeletePayPalResponse> deletePayPalAccount(@Path("braintree_paypal_payment_method_token") String token, @Query("oauth_token") String oauthToken) {
                return null;
            }

            @Override
            public Observable<DeletePayPalResponse> deletePayPalAccountObservable(@Path("braintree_paypal_payment_method_token") String token, @Query("oauth_token") String oauthToken) {
                return null;
            }

            @Override
            public Call<UploadUserPhotoResponse> uploadUserPhoto(@Body JsonObject params) {
                return null;
            }

            @Override
            public Call<UploadUserPhotoResponse> getUserPhotos(@Query("oauth_token") String access_token) {
                return null;
            }

        };
    }

    @Provides
    @Singleton
    BmNetwork providesBmNetwork(Application app) {
        // Calls this module's own methods directly instead of taking injected arguments. BmNetwork
        // therefore gets a Gson, Cache, OkHttpClient, Retrofit and API built just for this call,
        // apart from the @Singleton instances Dagger hands to other injection points.
        return BmNetwork.getInstance(providesAPI(provideRetrofit(providesGson(), providesStethoOkHttpClient(providesOkHttpCache(app)))));
    }

}
