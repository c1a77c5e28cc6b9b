package co.tallato.sdk.Api;

import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Product;

import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

/**
 * The app's buy-tickets calls. RestService.get() serves all three; a plain Retrofit proxy of this
 * interface serves getAllVenues only, because Retrofit 2 has no form for a synchronous list or
 * for a void call with a Retrofit-1 Callback.
 */
public interface UpeApi {

    @GET("venues")
    Observable<GetAllVenuesResponse> getAllVenues(@Query("client_id") String clientId);

    /**
     * GET venues/{originUuid}/destination_venues/{destinationUuid}/products with header
     * Accept-Language; runs on an io thread while the calling thread waits for the list.
     */
    List<Product> getProducts(String language, String originUuid, String destinationUuid, String clientId, String oauthToken);

    /**
     * POST orders with the order as the JSON body. The callback gets, as the body, an object
     * whose toString() is the server's answer.
     */
    void processOrder(JSONObject order, Callback<Callback> callback);
}
