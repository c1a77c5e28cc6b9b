/*
 * Fetches the products offered between an origin and a destination venue with one OkHttp GET and
 * emits them one at a time to a ProductObservableCallback. setUpProductsByVenues must run before
 * execute(), which subscribes to the stream it built. The request runs on the io scheduler at
 * subscription time, and results are observed on the Android main thread. cancel() sets a flag
 * that silences the callback and unsubscribes the active subscription.
 */
package co.tallato.sdk;

import android.util.Log;

import co.tallato.sdk.Api.RestService;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Used for getProductsbyvenues
 */
public class GetProductObservable {

    /**
     * Static, so it holds the observable of the latest setUpProductsByVenues call from any
     * instance. execute() subscribes to the observable set up by its own instance.
     */
    public static Observable productObservable;
    /**
     * execute() subscribes to this field, so it is null until setUpProductsByVenues has run.
     */
    private Observable ownProductObservable;
    private static final String TAG = GetProductObservable.class.getSimpleName();
    // OkHttp client to have the stetho interceptor
    private OkHttpClient okHttpClient = RestService.getStethoClient();
    private String request_url;
    private String language;
    private ProductObservableCallback callback;
    private Subscription productSubscription;
    /**
     * Checked in every subscriber method, which also blocks events already queued on the main
     * thread when cancel() is called.
     */
    private boolean cancelled = false;

    public void cancel() {
        this.cancelled = true;
        // The null check lets cancel() run before execute().
        if (productSubscription != null) {
            productSubscription.unsubscribe();
        }
    }

    public void setUpProductsByVenues(String language, String originId, String destinationId,
                                      ProductObservableCallback callback) {
        this.language = language;
        this.callback = callback;
        // Without an auth token only client_id is sent; with one, oauth_token and client_id. The
        // ids are concatenated without URL encoding, so origin "12" and destination "34" give base
        // + "/venues/12/destination_venues/34/products?client_id=...".
        if (TallatoSDK.SDKUtility.getAuthToken() == null) {
            request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/venues/" + originId +
                    "/destination_venues/" + destinationId + "/products";
            request_url = request_url + "?client_id=" + TallatoSDK.SDKUtility.getClientId();
        } else {
            request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/venues/" + originId +
                    "/destination_venues/" + destinationId + "/products";
            request_url = request_url + "?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken();
            request_url = request_url + "&client_id=" + TallatoSDK.SDKUtility.getClientId();
        }
        // Only the part before '?' is logged, which leaves the query parameters out of the log;
        // every URL built above contains '?'.
        Log.d(TAG, "setUpProductsByVenues: " + request_url.substring(0, request_url.indexOf('?')));

        // Both fields get the same cold observable, so each subscription issues a new HTTP
        // request. onBackpressureBuffer holds products that arrive faster than the main thread
        // consumes them.
        productObservable = ownProductObservable = Observable.create(new Observable.OnSubscribe<Product>() {
            @Override
            public void call(Subscriber<? super Product> subscriber) {
                // Skips the request when the subscriber has already unsubscribed.
                if (!subscriber.isUnsubscribed()) {
                    try {
                        Request request = new Request.Builder()
                                .url(request_url)
                                .header("Accept-Language", language)
                                .build();
                        Response response = okHttpClient.newCall(request).execute();
                        // The body is parsed whatever the HTTP status; one without data.products
                        // throws JSONException and reaches onError.
                        String responseBody = response.body().string();
                        Log.d(TAG, responseBody);
                        try {
                            JSONObject productJson = new JSONObject(responseBody);
                            JSONObject data = (JSONObject) productJson.get("data");
                            JSONArray productsList = data.getJSONArray("products");
                            // Each product is emitted only while the subscriber is still
                            // subscribed.
                            for (Product product : Product.createListFromJson(productsList)) {
                                Log.d(TAG, "call: " + product.getUuid());
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(product);
                                }
                            }
                            subscriber.onCompleted();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                }
            }
        })
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unsubscribes without setting cancelled, and needs a prior execute() to have set
     * productSubscription.
     */
    public void unSubscribe() {
        productSubscription.unsubscribe();
    }

    public void execute() {
        // Each call subscribes again, running a new HTTP request, and keeps only the newest
        // subscription.
        productSubscription = ownProductObservable.subscribe(new Subscriber<Product>() {
            @Override
            public void onCompleted() {
                if (!cancelled) {
                    callback.onCompleted();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (!cancelled) {
                    callback.onError(throwable);
                }
            }

            @Override
            public void onNext(Product product) {
                if (!cancelled) {
                    callback.onNext(product);
                }
            }
        });
    }

    /**
     * {@link GetProductObservable}
     */
    public interface ProductObservableCallback {
        void onCompleted();

        void onError(Throwable throwable);

        void onNext(Product product);
    }
}
