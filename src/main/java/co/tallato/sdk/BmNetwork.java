/*
 * Provides the SDK's network entry point: one lazily created instance whose request methods read
 * client id and, when logged in, auth token from TallatoSDK, call the shared api, and report back
 * through the listener interfaces declared at the end. The Observable-based methods run the HTTP
 * call off the main thread and deliver every callback on the Android main thread. They parse a
 * typed response or a raw JSON body into venues, events or products, and register the running
 * subscription through track so that cancelRequests can stop it. The other methods hand work to
 * request objects or to Retrofit's enqueue. Either getInstance overload must run first, because it
 * is what sets the static api used by every request.
 */
package co.tallato.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import co.tallato.sdk.Api.buy_tickets.GetAllVenuesResponse;
import co.tallato.sdk.Api.buy_tickets.Venue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Nearly all state is static, so the single instance and any subclass share the api, the tracked
 * subscriptions and the latest request objects.
 */
public class BmNetwork {
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Static, so every request started through an Observable here shares it across all callers. In
     * RxJava 1, once a CompositeSubscription has been unsubscribed it stays that way, and anything
     * added to it later is unsubscribed at once. A request stays in it only until it finishes.
     */
    private static CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Shared by every request method; each getInstance call replaces it for all callers, including
     * the existing instance.
     */
    private static API api;
    private static BmNetwork instance = null;
    /**
     * Each holds the request object started by the latest matching call. A new call replaces the
     * reference without stopping the earlier object.
     */
    private static GetPasses getPasses;
    private static GetTiles getTiles;
    private static GetReceipts getReceipts;
    private static GetCards getCards;
    private static GetNotifications getNotifications;
    private static PayPalRequest payPalRequest = new PayPalRequest();
    /**
     * Copied from the arguments of the latest getReceipts and getNotifications calls.
     */
    private int currentPage;
    private int receiptsPerPage;
    private int status;

    /**
     * Throws before any state is set if the SDK has not been initialized. Callers must initialize
     * TallatoSDK before the first getInstance call.
     */
    protected BmNetwork() {
        if(TallatoSDK.isInitialized() == false){
            throw new RuntimeException("the tallatoSDK is not initialized");
        }
    }

    public static BmNetwork getInstance() {
        Log.d("BmNetwork", "getInstance() called with: ");
        // Runs on every call, so calling this overload after getInstance(API) replaces an injected
        // api with the RestClient one.
        api = RestClient.get();

        // If the constructor throws because the SDK is not initialized, instance stays null and
        // the next call tries again.
        if (instance == null) instance = new BmNetwork();

        return instance;
    }


    public static BmNetwork getInstance(API api) {
        Log.d("BmNetwork", "getInstance() called with: bmapi = [" + api + "]");

        // A null api is only logged. It is still stored and the instance is still returned, so the
        // first request method would then use a null api.
        if(api == null)
            Log.e("BmNetwork", "bmapi is null");

        BmNetwork.api = api;

        if (instance == null) instance = new BmNetwork();

        return instance;
    }

    /**
     * Fetch a list of available items
     */
    public void getAllVenues(final GetAllVenuesListener callback) {

        // subscribeOn puts the HTTP call on a new thread, while observeOn moves all three
        // callbacks to the main thread; the order of the two operators does not change that.
        Subscription sub = api.getAllVenues(TallatoSDK.SDKUtility.getClientId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<GetAllVenuesResponse>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.getMessage(), e);

                        // Transport and parse failures arrive with an empty BMErrors, so the
                        // listener has to read the Throwable for the cause.
                        callback.onError(new BMErrors(), e);
                    }

                    @Override
                    public void onNext(GetAllVenuesResponse getAllVenuesResponse) {
                        ArrayList<Venue> venues = new ArrayList<>();
                        // The venues are copied out before the errors are checked. If getData() or
                        // getVenues() returns null, the NullPointerException thrown here is passed
                        // by RxJava's SafeSubscriber to onError.
                        venues.addAll(getAllVenuesResponse.getData().getVenues());

                        // Server errors do not stop delivery. For example, a response with two
                        // errors and three venues gives onError with both errors, then onNext with
                        // three venues, then onComplete.
                        if(getAllVenuesResponse.getErrors().size() > 0){
                            BMErrors errors = new BMErrors();

                            for(BMError error : getAllVenuesResponse.getErrors()){
                                errors.add(error);
                            }

                            callback.onError(errors, new Throwable("BMErrors occurred"));
                        }
                        callback.onNext(venues);

                    }
                });

        // Registered so cancelRequests can stop it; track also removes it once it ends.
        track(sub);
    }


    public void getAllEvents(final GetAllEventListener callback) {

        final ArrayList<Event> events = new ArrayList<>();

        // The body is taken as a raw ResponseBody and parsed by hand with org.json rather than
        // through a typed response.
        Subscription sub = api.getAllEvents("v1.1",TallatoSDK.SDKUtility.getClientId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.getMessage(), e);
                        callback.onError(new BMErrors(), e);
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        ArrayList<Event> list = new ArrayList<>();
                        ArrayList<BMError> bmErrorList = new ArrayList<>();
                        BMErrors errors = new BMErrors();



                        // A missing "errors" key only gets printed. If the events cannot be read,
                        // onError gets any server errors from the body and onNext is skipped.
                        JSONObject jsonObj = null;
                        boolean dataRead = false;
                        try {
                            // An OkHttp ResponseBody can be read only once, so the text is kept in
                            // resp and every later step parses that string.
                            String resp = response.string();
                            Log.d(TAG, ""+resp);
                            jsonObj = new JSONObject(resp);
                            // Expects the events under data.events. A missing key or a non-object
                            // value throws a JSONException before dataRead is set.
                            JSONArray events = jsonObj.getJSONObject("data").getJSONArray("events");
                            Log.d(TAG, events.toString());
                            list.addAll(Event.createListFromJson(events));
                            // From here on, a failure no longer discards the events already added
                            // to list.
                            dataRead = true;



                            Gson gson = new Gson();
                            // getJSONArray throws when the key is absent. With dataRead already
                            // true, the catch below only prints it and the events are still
                            // delivered.
                            JSONArray ja = jsonObj.getJSONArray("errors");
                            bmErrorList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<BMError>>(){}.getType());
                            if(bmErrorList.size() > 0){
                                for(BMError error : bmErrorList){
                                    errors.add(error);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Worked case: a body holding only an errors array with one entry
                            // fails at data, so addServerErrors adds that entry, onError receives
                            // it with the JSONException, and onNext is never called.
                            if(!dataRead){
                                if(jsonObj != null) addServerErrors(jsonObj, errors);
                                callback.onError(errors, e);
                                return;
                            }
                        }
                        // Server errors found after a successful read are reported first, and then
                        // the events still go to onNext.
                        if(errors.getErrors().size() > 0){
                            callback.onError(errors, new Throwable("BMErrors occurred"));

                        }
                        callback.onNext(list);
                    }


                });

        track(sub);
    }


    public void getProducts(final GetAllProductsListener callback) {

        final ArrayList<Product> products = new ArrayList<>();
        Subscription sub;
        // A logged-in user's products are fetched with the auth token as well as the client id;
        // otherwise only the client id is sent.
        if(TallatoSDK.isLoggedIn()) {
            String clientIdValue;
            // The token is read once, when the request is built, not when the response arrives.
            final String oauthTokenValue = TallatoSDK.SDKUtility.getAuthToken();
            clientIdValue = TallatoSDK.SDKUtility.getClientId();
            // Runs on the io scheduler, unlike the new thread used for venues and events;
            // callbacks still come back on the main thread.
            sub = api.getAllProducts(clientIdValue,oauthTokenValue)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                            callback.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, e.getMessage(), e);
                            callback.onError(new BMErrors(), e);
                        }

                        @Override
                        public void onNext(ResponseBody response) {
                            ArrayList<BMError> bmErrorList = new ArrayList<>();
                            BMErrors errors = new BMErrors();



                            // A missing "errors" key is only printed. If the products cannot be
                            // read, onError gets any server errors and onNext is skipped.
                            JSONObject jsonObj = null;
                            // Same guard as in getAllEvents: once the products are read, later
                            // failures only get printed.
                            boolean dataRead = false;
                            try {
                                String resp = response.string();
                                Log.d(TAG, "" + resp);
                                jsonObj = new JSONObject(resp);
                                JSONArray productJsonArray = jsonObj.getJSONObject("data").getJSONArray("products");
                                Log.d(TAG, productJsonArray.toString());
                                // Adds into products, the list captured from the enclosing
                                // getProducts call, which is the same object later passed to
                                // onNext.
                                products.addAll(Product.createListFromJson(productJsonArray));
                                dataRead = true;



                                Gson gson = new Gson();
                                JSONArray ja = jsonObj.getJSONArray("errors");
                                bmErrorList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<BMError>>(){}.getType());
                                if(bmErrorList.size() > 0){
                                    for(BMError error : bmErrorList){
                                        errors.add(error);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                if(!dataRead){
                                    if(jsonObj != null) addServerErrors(jsonObj, errors);
                                    callback.onError(errors, e);
                                    return;
                                }
                            }
                            // Debug log only; each product's label name is written under the
                            // ProductsByVenue tag.
                            for( Product product : products){
                                Log.d(TAG, "ProductsByVenue-onNext():  "+product.getLabelName());
                            }
                            if(errors.getErrors().size() > 0){
                                callback.onError(errors, new Throwable("BMErrors occurred"));

                            }
                            callback.onNext(products);
                        }


                    });

            // Tracked only inside this branch; the anonymous branch tracks its own subscription
            // below.
            track(sub);
        }
        else
        {
            // The anonymous request sends only the client id.
            sub = api.getAllProducts(TallatoSDK.SDKUtility.getClientId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                            callback.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, e.getMessage(), e);
                            callback.onError(new BMErrors(), e);
                        }

                        @Override
                        public void onNext(ResponseBody response) {
                            ArrayList<BMError> bmErrorList = new ArrayList<>();
                            BMErrors errors = new BMErrors();



                            // Any exception here, including a missing data or errors key, is only
                            // printed. Processing then goes on to onNext with whatever products
                            // were added, which is an empty list if data could not be read.
                            try {

                                String resp = response.string();
                                Log.d(TAG, "" + resp);
                                JSONObject jsonObj = new JSONObject(resp);
                                JSONArray productJsonArray = jsonObj.getJSONObject("data").getJSONArray("products");
                                Log.d(TAG, productJsonArray.toString());
                                products.addAll(Product.createListFromJson(productJsonArray));



                                Gson gson = new Gson();
                                JSONArray ja = jsonObj.getJSONArray("errors");
                                bmErrorList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<BMError>>(){}.getType());
                                if(bmErrorList.size() > 0){
                                    for(BMError error : bmErrorList){
                                        errors.add(error);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            for( Product product : products){
                                Log.d(TAG, "ProductsByVenue-onNext():  "+product.getLabelName());
                            }
                            // As in the other branch, server errors reach onError first and the
                            // product list still reaches onNext.
                            if(errors.getErrors().size() > 0){
                                callback.onError(errors, new Throwable("BMErrors occurred"));

                            }
                            callback.onNext(products);
                        }


                    });

            track(sub);

        }


    }


    /**
     * Fetch a list of available items
     */
    public void getProductsByVenue(String venueId, final GetProductsByVenueListener callback) {

        final ArrayList<Product> products = new ArrayList<>();

        // Sends the venue id together with the client id; no auth token is sent, even when the
        // user is logged in.
        Subscription sub = api.getAllProductsByVenue(venueId, TallatoSDK.SDKUtility.getClientId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.getMessage(), e);
                        callback.onError(new BMErrors(), e);
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        ArrayList<BMError> bmErrorList = new ArrayList<>();
                        BMErrors errors = new BMErrors();



                        // Declared outside the try so the catch can still pull server errors out
                        // of a body that parsed but had no product data.
                        JSONObject jsonObj = null;
                        boolean dataRead = false;
                        try {

                            String resp = response.string();
                            Log.d(TAG, "" + resp);
                            jsonObj = new JSONObject(resp);
                            // If the products cannot be read, onError gets any server errors and
                            // onNext is skipped.
                            JSONArray productJsonArray = jsonObj.getJSONObject("data").getJSONArray("products");
                            Log.d(TAG, productJsonArray.toString());
                            products.addAll(Product.createListFromJson(productJsonArray));
                            dataRead = true;



                            Gson gson = new Gson();
                            JSONArray ja = jsonObj.getJSONArray("errors");
                            bmErrorList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<BMError>>(){}.getType());
                            if(bmErrorList.size() > 0){
                                for(BMError error : bmErrorList){
                                    errors.add(error);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if(!dataRead){
                                if(jsonObj != null) addServerErrors(jsonObj, errors);
                                callback.onError(errors, e);
                                return;
                            }
                        }
                        // Debug log of each product's label name.
                        for( Product product : products){
                            Log.d(TAG, "ProductsByVenue-onNext():  "+product.getLabelName());
                        }
                        if(errors.getErrors().size() > 0){
                            callback.onError(errors, new Throwable("BMErrors occurred"));

                        }
                        callback.onNext(products);
                    }


                });

        track(sub);
    }

    /**
     * Fetch a list of available items
     */
    public void getProductsByEvent(String venueId, String eventId, final GetProductsByVenueListener callback) {

        // Products for one event; the venue id is not sent. The listener type is shared with
        // getProductsByVenue.
        final ArrayList<Product> products = new ArrayList<>();

        // Sent as the request's parameter map with exactly one entry: the auth token when logged
        // in, otherwise the client id.
        Map<Object, Object> map = new HashMap<Object, Object>();
        if(TallatoSDK.isLoggedIn()) {
            map.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        }else{
            map.put("client_id", TallatoSDK.SDKUtility.getClientId());
        }
        // The event id and the map are the only values sent; the third argument is passed as null.
        Subscription sub = api.getAllProductsByEvent(eventId, map, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.getMessage(), e);
                        callback.onError(new BMErrors(), e);
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        ArrayList<BMError> bmErrorList = new ArrayList<>();
                        BMErrors errors = new BMErrors();
                        // There is no dataRead guard here. Every exception is only printed and the
                        // flow goes on to onNext, so a body without data yields an empty product
                        // list.
                        try {

                            String resp = response.string();
                            Log.d(TAG, "" + resp);
                            JSONObject jsonObj = new JSONObject(resp);
                            JSONArray productJsonArray = jsonObj.getJSONObject("data").getJSONArray("products");
                            Log.d(TAG, productJsonArray.toString());
                            products.addAll(Product.createListFromJson(productJsonArray));


                            Gson gson = new Gson();

                            JSONArray ja = jsonObj.getJSONArray("errors");
                            bmErrorList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<BMError>>(){}.getType());
                            if(bmErrorList.size() > 0){
                                for(BMError error : bmErrorList){
                                    errors.add(error);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        for( Product product : products){
                            Log.d(TAG, "ProductsByVenue-onNext():  "+product.getLabelName());
                        }
                        if(errors.getErrors().size() > 0){
                            // Each server error found in the body is reported before the product
                            // list is delivered.
                            callback.onError(errors, new Throwable("BMErrors occurred"));
                        }
                        callback.onNext(products);
                    }


                });

        track(sub);
    }


    /**
     * Fetch a list of available items
     */
    public void getProductsByOriginDestination(String origin, String destination, final GetProductsByOriginDestinationListener callback) {

        final ArrayList<Product> products = new ArrayList<>();

        Subscription sub;

        if(TallatoSDK.isLoggedIn()){
                 // When logged in, both the client id and the auth token go with the origin and
                 // destination.
                 sub = api.getAllProductsByOriginDestination(origin, destination, TallatoSDK.SDKUtility.getClientId(),TallatoSDK.SDKUtility.getAuthToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                            callback.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, e.getMessage(), e);
                            callback.onError(new BMErrors(), e);
                        }

                        @Override
                        public void onNext(ResponseBody response) {
                            ArrayList<BMError> bmErrorList = new ArrayList<>();
                            BMErrors errors = new BMErrors();
                            try {

                                String resp = response.string();
                                Log.d(TAG, "" + resp);
                                JSONObject jsonObj = new JSONObject(resp);
                                JSONArray productJsonArray = jsonObj.getJSONObject("data").getJSONArray("products");
                                Log.d(TAG, productJsonArray.toString());
                                products.addAll(Product.createListFromJson(productJsonArray));


                                Gson gson = new Gson();

                                JSONArray ja = jsonObj.getJSONArray("errors");
                                bmErrorList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<BMError>>(){}.getType());
                                // Checks the parsed list for null before reading its size.
                                if(bmErrorList != null){
                                    if(bmErrorList.size() > 0){
                                        for(BMError error : bmErrorList){
                                            errors.add(error);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            for( Product product : products){
                                Log.d(TAG, "ProductsByVenue-onNext():  "+product.getLabelName());
                            }
                            if(errors.getErrors().size() > 0){
                                callback.onError(errors, new Throwable("BMErrors occurred"));
                            }
                            // Called even after onError, so the listener receives every product
                            // read before any failure.
                            callback.onNext(products);
                        }


                    });

            track(sub);
        }else{

            // The anonymous request sends only origin, destination and client id.
            sub = api.getAllProductsByOriginDestination(origin, destination, TallatoSDK.SDKUtility.getClientId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                            callback.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, e.getMessage(), e);
                            callback.onError(new BMErrors(), e);
                        }

                        @Override
                        public void onNext(ResponseBody response) {
                            ArrayList<BMError> bmErrorList = new ArrayList<>();
                            BMErrors errors = new BMErrors();
                            try {

                                String resp = response.string();
                                Log.d(TAG, "" + resp);
                                JSONObject jsonObj = new JSONObject(resp);
                                JSONArray productJsonArray = jsonObj.getJSONObject("data").getJSONArray("products");
                                Log.d(TAG, productJsonArray.toString());
                                products.addAll(Product.createListFromJson(productJsonArray));


                                Gson gson = new Gson();

                                JSONArray ja = jsonObj.getJSONArray("errors");
                                bmErrorList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<BMError>>(){}.getType());
                                if(bmErrorList != null){
                                    if(bmErrorList.size() > 0){
                                        for(BMError error : bmErrorList){
                                            errors.add(error);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            for( Product product : products){
                                Log.d(TAG, "ProductsByVenue-onNext():  "+product.getLabelName());
                            }
                            if(errors.getErrors().size() > 0){
                                callback.onError(errors, new Throwable("BMErrors occurred"));
                            }
                            // Same delivery order as the logged-in branch: any server errors
                            // first, then the product list.
                            callback.onNext(products);
                        }


                    });

            track(sub);
        }


    }
    /*
        * ** Obtain a DAIU token
        * */
    public void obtainDaiuToken(final Context ctx, final ObtainDaiuTokenListener callback) {
        // Reads the stored installation identifier from the per-context identifier database before
        // building the request.
        IdentifiersDatabaseManager idm = IdentifiersDatabaseManager.getInstance(ctx);

        String installationid = idm.getAttribute("aii");

        // The arguments go in this order: client id, installation id, OS id, Build.MODEL twice,
        // the platform name, the OS release and the app version. Keep that order if either
        // signature changes.
        DaiuRequestObject requestObj = new DaiuRequestObject(TallatoSDK.SDKUtility.getClientId(), installationid,
                                                            TallatoSDK.SDKUtility.getDeviceOsi(), Build.MODEL,
                                                            Build.MODEL, "android", Build.VERSION.RELEASE,
                                                            TallatoSDK.SDKUtility.getAppVersion());
        // The typed response is read without any JSON parsing; the request runs on a new thread
        // and callbacks arrive on the main thread.
        Subscription sub = api.getDAIU(requestObj)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DaiuResponseObject>() {
                    @Override
                    public void onCompleted() {
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Logged at debug level; the listener still receives an empty BMErrors
                        // with the Throwable.
                        Log.d(TAG, e.getMessage(), e);
                        callback.onError(new BMErrors(), e);
                    }

                    @Override
                    public void onNext(DaiuResponseObject daiuresp ) {
                        // A response with any server errors produces onError and then
                        // onNext(false), and no token is stored.
                        if(daiuresp.getErrors().size() > 0){
                            BMErrors errors = new BMErrors();

                            for(BMError error : daiuresp.getErrors()){
                                errors.add(error);
                            }
                            callback.onError(errors, new Throwable("BMErrors occured"));
                            callback.onNext(false);

                        }
                        else{
                            // The uuid is saved through the SDK before onNext(true), so the
                            // listener can use the stored token as soon as it is told of success.
                            TallatoSDK.SDKUtility.insertNewDAIUToken(daiuresp.getData().getDeviceAppInstallation().getUuid(),ctx);

                            callback.onNext(true);
                        }
                    }
                });

        track(sub);

    }

    /**
     * Goes through Retrofit's enqueue instead of an Observable, so it is never added to the shared
     * composite and cancelRequests does not stop it.
     */
    public void uploadUserPhoto(String photoData, final UploadUserPhotoListener callback) {
        JsonObject data = new JsonObject();
        data.addProperty("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        data.addProperty("data", photoData);

        api.uploadUserPhoto(data).enqueue(new Callback<UploadUserPhotoResponse>() {
            @Override
            public void onResponse(Response<UploadUserPhotoResponse> response, Retrofit retrofit) {
                BMErrors bmErrors = new BMErrors();
                // isSuccess covers only 2xx status codes. Any other status, for example a 401,
                // becomes a single BMError carrying that code and the HTTP status message.
                if(response.isSuccess()){
                    UserPhoto photo = response.body().getData().getUserPhoto();
                    // Stored in the SDK before the listener runs, so onSuccess can read the photo
                    // back from TallatoSDK.
                    TallatoSDK.SDKUtility.setUserPhoto(photo);
                    callback.onSuccess(photo);
                }else{
                    bmErrors.add(new BMError(response.code(),response.message()));
                    callback.onFailure(bmErrors, new Throwable("BMErrors occured when uploading photo"));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network or conversion failures arrive with an empty BMErrors; the cause is only
                // in t.
                callback.onFailure(new BMErrors(), t);
            }
        });

    }

    /**
     * GetPasses is executed without the api, while the tiles, cards, receipts and notifications
     * requests below are each given the current api.
     */
    public void getPasses(Context context, GetPasses.GetPassesListener listener){
        getPasses = new GetPasses(context, listener);
        getPasses.execute();
    }

    public void getTiles(Context context, GetTiles.GetTilesListener listener){
        getTiles = new GetTiles(context, listener);
        getTiles.execute(api);
    }

    public void getCards(Context context, GetCards.GetCardsListener listener){
        getCards = new GetCards(context, listener);
        getCards.execute(api);
    }

    /**
     * The page and count are recorded, then passed to the constructor as count followed by page,
     * the reverse of this method's parameter order.
     */
    public void getReceipts(int page, int count, Context context, GetReceipts.GetReceiptsListener listener){
        currentPage = page;
        receiptsPerPage = count;
        getReceipts = new GetReceipts(context, listener, count, page);
        getReceipts.execute(api);
    }

    /**
     * Returns the request object from the latest getReceipts call, or null if getReceipts has not
     * run yet.
     */
    @Nullable
    public GetReceipts getReceiptsCall(){
        return getReceipts;
    }

    /**
     * The status value is stored on the instance and passed to the new GetNotifications request.
     */
    public void getNotifications(int status, Context context, GetNotifications.GetNotificationsListener listener){
        this.status = status;
        getNotifications = new GetNotifications(context, listener, status);
        getNotifications.execute(api);
    }

    /**
     * Adds a running request to the shared composite and takes it out again once it completes,
     * fails or is unsubscribed, so a finished request does not keep its observer reachable.
     */
    private static void track(final Subscription sub) {
        subscription.add(sub);
        ((Subscriber<?>) sub).add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                // Removing from a CompositeSubscription also unsubscribes the entry; here the
                // entry has already ended, so that step changes nothing.
                subscription.remove(sub);
            }
        }));
    }

    public void cancelRequests(){
        // clear(), unlike unsubscribe(), stops every tracked request but leaves the composite
        // open, so requests started later are still tracked normally.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
        }

        // getPasses is the only request object reached here; tiles, cards, receipts, notifications
        // and the per-call request objects below keep running.
        if(getPasses != null)
            getPasses.unsubscribe();
    }

    /**
     * Each request object below is created fresh, started right away and never stored, so nothing
     * in this class can cancel it later.
     */
    public void getCardsRequest(Activity context, GetCardsRequest.GetCardsRequestListener listener, @Nullable String token) {
        GetCardsRequest request = new GetCardsRequest(context, listener, token);
        request.execute();
    }

    public void getPassesRequest(Activity context, GetPassesRequest.GetPassesRequestListener listener, @Nullable String token) {
        GetPassesRequest request = new GetPassesRequest(context, listener, token);
        request.execute();
    }

    public void addCardRequest(Activity context,
                               AddCardRequest.AddCardRequestListener listener,
                               @Nullable String token,
                               ArrayList<String> pair,
                               String paypalTokenString,
                               String firstName,
                               String lastName,
                               String email,
                               String phone,
                               String druIndex) {
        AddCardRequest request = new AddCardRequest(context, listener, token, pair, paypalTokenString, firstName, lastName, email, phone, druIndex);
        request.execute();
    }

    public void proccessOrderRequest(Activity context,
                                     ProcessOrderRequest.ProcessOrderRequestListener listener,
                                     @Nullable String token,
                                     Order order,
                                     @Nullable String braintreePaymentMethodToken,
                                     @Nullable String paypalNonce,
                                     boolean barcodeRequested) {
        // The constructor takes paypalNonce before braintreePaymentMethodToken, the reverse of
        // this method's parameter order; keep this mapping if either signature changes.
        ProcessOrderRequest request = new ProcessOrderRequest(context, listener, token, order, paypalNonce, braintreePaymentMethodToken, barcodeRequested);
        request.execute();
    }

    public void processOrderRequest(Activity context,
                                    ProcessOrderRequest.ProcessOrderRequestListener listener,
                                    @Nullable String token,
                                    Order order) {
        // This overload passes no payment method token, PayPal nonce or barcode flag.
        ProcessOrderRequest request = new ProcessOrderRequest(context, listener, token, order);
        request.execute();
    }

    public void transferPassRequest(Activity context, TransferPassRequest.TransferPassRequestListener listener, @Nullable String token, String orderId, String recipient) {
        TransferPassRequest request = new TransferPassRequest(context, listener, token, orderId, recipient);
        request.execute();
    }

    /**
     * Adds the entries of the body's "errors" array, if present and readable, to errors.
     */
    private static void addServerErrors(JSONObject jsonObj, BMErrors errors) {
        try {
            // optJSONArray returns null when the key is absent or not an array, so a missing
            // errors key simply adds nothing.
            JSONArray ja = jsonObj.optJSONArray("errors");
            if(ja == null) return;
            // If Gson throws while parsing, errors stays unchanged, because entries are added only
            // after the whole array has been parsed.
            ArrayList<BMError> list = new Gson().fromJson(ja.toString(), new TypeToken<ArrayList<BMError>>(){}.getType());
            if(list != null){
                for(BMError error : list){
                    errors.add(error);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For every listener below, onError may be followed by onNext for the same response, and
     * onComplete arrives only after a normal finish.
     */
    public interface GetAllVenuesListener {
        void onNext(ArrayList<Venue> venues);

        void onError(BMErrors errors, Throwable e);

        void onComplete();


    }
    /**
     * Same contract as GetAllVenuesListener; onNext receives events despite the parameter's name.
     */
    public interface GetAllEventListener {
        void onNext(ArrayList<Event> venues);

        void onError(BMErrors errors, Throwable e);

        void onComplete();


    }
    /**
     * Used by both branches of getProducts; onNext always receives a list, which may be empty.
     */
    public interface GetAllProductsListener {
        void onNext(ArrayList<Product> venues);

        void onError(BMErrors errors, Throwable e);

        void onComplete();


    }

    /**
     * Also used by getProductsByEvent.
     */
    public interface GetProductsByVenueListener {
        void onNext(ArrayList<Product> venues);

        void onError(BMErrors errors, Throwable e);

        void onComplete();


    }

    /**
     * Used by both branches of getProductsByOriginDestination; onNext follows any onError for the
     * same response.
     */
    public interface GetProductsByOriginDestinationListener {
        void onNext(ArrayList<Product> venues);

        void onError(BMErrors errors, Throwable e);

        void onComplete();
    }

    /**
     * onNext(true) means the new token was stored; onNext(false) follows an onError that carries
     * the server errors.
     */
    public interface ObtainDaiuTokenListener {
        void onNext(boolean p);

        void onError(BMErrors errors, Throwable e);

        void onComplete();
    }

    /**
     * Each upload ends in exactly one of these calls: onSuccess with the stored photo, or
     * onFailure with either HTTP-status errors or an empty BMErrors and the cause.
     */
    public interface UploadUserPhotoListener {
        void onSuccess(UserPhoto photo);

        void onFailure(BMErrors errors, Throwable e);

    }


}
