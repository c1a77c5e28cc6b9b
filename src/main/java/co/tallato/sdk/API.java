/*
 * HTTP endpoints the SDK calls through Retrofit; the annotations of each method set its verb,
 * path, query and body. Most return an Rx Observable of the raw ResponseBody and leave parsing to
 * the caller. A few are decoded by the converter into typed responses, and some come as a Call for
 * a single execute or enqueue.
 */
package co.tallato.sdk;

import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;

import com.google.gson.JsonObject;
import com.squareup.okhttp.ResponseBody;

import java.util.Map;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * The SDK's Retrofit (2.0.0-beta2) calls, relative to the API base URL with its trailing slash
 * (see RestClient). The paths are those the replacement server serves: localserver.TicketingServer (its api list).
 */
public interface API {

    /**
     * Retrofit-1 form kept for its implementors; Retrofit 2 cannot serve it (a void method with an
     * unannotated Callback), so the Retrofit proxy refuses it when called. Api.RestService serves
     * the same call for the app's UpeApi.
     */
    @POST("orders")
    void processOrder(@Body JSONObject order, Callback<Callback> callback);

    /**
     * The version becomes the first path segment: getAllEvents with "v2" and "abc" requests
     * v2/events?client_id=abc relative to the base URL.
     */
    @GET("{version}/events")
    Observable<ResponseBody> getAllEvents(@Path("version") String version, @Query("client_id") String clientID);

    /**
     * The access token travels as a query parameter, and the raw body comes back unparsed.
     */
    @GET("passes")
    Observable<ResponseBody> getAllPasses(@Query("oauth_token") String accessToken);

    @GET("products")
    Observable<ResponseBody> getAllProducts(@Query("client_id") String clientID);

    /**
     * Same path as the single-argument form, with oauth_token added for a signed-in user.
     */
    @GET("products")
    Observable<ResponseBody> getAllProducts(@Query("client_id") String clientID, @Query("oauth_token") String accessToken);

    /**
     * Each entry of queryStrings becomes its own query parameter, next to event_uuid and
     * primary_event.
     */
    @GET("products")
    Observable<ResponseBody> getAllProductsByEvent(@Query("event_uuid") String eventID, @QueryMap Map<Object, Object> queryStrings, @Query("primary_event") String primaryEventFlag);

    /**
     * Path values are URL-encoded before substitution: origin A and destination B give
     * venues/A/destination_venues/B/products.
     */
    @GET("venues/{origin_id}/destination_venues/{destination_id}/products")
    Observable<ResponseBody> getAllProductsByOriginDestination(@Path("origin_id") String originID, @Path("destination_id") String destinationID, @Query("client_id") String clientID);

    @GET("venues/{origin_id}/destination_venues/{destination_id}/products")
    Observable<ResponseBody> getAllProductsByOriginDestination(@Path("origin_id") String originID, @Path("destination_id") String destinationID, @Query("client_id") String clientID, @Query("oauth_token") String accessToken);

    @GET("venues/{venue_uuid}/products")
    Observable<ResponseBody> getAllProductsByVenue(@Path("venue_uuid") String venueUuid, @Query("client_id") String clientID);

    /**
     * Unlike most calls here, the converter decodes the body into GetAllVenuesResponse.
     */
    @GET("venues")
    Observable<GetAllVenuesResponse> getAllVenues(@Query("client_id") String clientID);

    @GET("payment_methods")
    Observable<ResponseBody> getCards(@Query("oauth_token") String accessToken);

    /**
     * The converter serialises the request object as the POST body and decodes the reply.
     */
    @POST("device_app_installations")
    Observable<DaiuResponseObject> getDAIU(@Body DaiuRequestObject daiuRequestObject);

    @GET("notifications")
    Observable<ResponseBody> getNotifications(@QueryMap Map<Object, Object> params);

    @GET("orders")
    Observable<ResponseBody> getReceipts(@QueryMap Map<Object, Object> params);

    @GET("tiles")
    Observable<ResponseBody> getTiles(@QueryMap Map<Object, Object> params);

    @GET("visual_pass_templates/{template_uuid}")
    Observable<ResponseBody> getVisualPassTemplates(@Path("template_uuid") String templateUuid, @Query("oauth_token") String accessToken);

    /**
     * The Call form and the Observable twin below hit the same endpoint; the other PayPal requests
     * are paired the same way.
     */
    @GET("paypal/client_token")
    Call<PayPalTokenData> getPayPalClientToken(@Query("oauth_token") String access_token);

    @GET("paypal/client_token")
    Observable<PayPalTokenData> getPayPalClientTokenObservable(@Query("oauth_token") String access_token);

    @POST("paypal/accounts")
    Call<AddPaypalAccountResponse> addPayPalAccount(@Body JsonObject params);

    @POST("paypal/accounts")
    Observable<AddPaypalAccountResponse> addPayPalAccountObservable(@Body JsonObject params);

    @DELETE("paypal/accounts/{braintree_paypal_payment_method_token}")
    Call<DeletePayPalResponse> deletePayPalAccount(@Path("braintree_paypal_payment_method_token") String token, @Query("oauth_token") String oauthToken);

    @DELETE("paypal/accounts/{braintree_paypal_payment_method_token}")
    Observable<DeletePayPalResponse> deletePayPalAccountObservable(@Path("braintree_paypal_payment_method_token") String token, @Query("oauth_token") String oauthToken);

    /**
     * Upload and listing share one path, told apart by method: POST carries a JSON body, and GET
     * sends the token as a query parameter.
     */
    @POST("users/self/photos")
    Call<UploadUserPhotoResponse> uploadUserPhoto(@Body JsonObject params);

    @GET("users/self/photos")
    Call<UploadUserPhotoResponse> getUserPhotos(@Query("oauth_token") String access_token);
}
