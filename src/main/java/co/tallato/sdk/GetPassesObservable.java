/*
 * Fetches the user's passes from the passes endpoint with a blocking OkHttp request and hands them
 * to caller-supplied callbacks as RxJava streams delivered on the main thread. The constructors
 * store whichever callbacks are given, then setup builds the request URL and create builds
 * deferred observables held in static fields. subscribe starts the main stream, which emits the
 * regular passes and then the locked ones and keeps both lists in instance fields. Only after it
 * terminates are the derived streams for locked passes and for passes locked to other
 * installations started, since they read those fields, and each runs only when its callback was
 * supplied.
 */
package co.tallato.sdk;

import android.content.Context;
import android.util.Log;

import co.tallato.sdk.Api.RestService;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GetPassesObservable {

    private static final String TAG = "GetPassesObservable";
    /**
     * Filled by the main stream before it emits; null until a fetch succeeds, and read by the
     * derived observables when they are subscribed.
     */
    private ArrayList<Pass> allPasses, allLockedPasses;
    private Context context;
    /**
     * Shared by every request this instance makes; it runs synchronously inside the main
     * observable on the io scheduler.
     */
    private final OkHttpClient okHttpClient = RestService.getStethoClient();
    /**
     * Built once in setup with the auth token as a query parameter, so a token changed after
     * construction is not used.
     */
    private String request_url;
    /**
     * The observables are static: every instance's create replaces them, and subscribe on any
     * instance uses the last ones built, which read the URL, pass lists and installation id of the
     * instance that built them.
     */
    private static Observable<Pass> passObservable;
    private static Observable<Pass> cloudPassObservable;
    private static Observable<Pass> lockedPassObservable;
    private static Observable<Pass> lockedToOtherDeviceObservable;
    /**
     * The only callback every constructor sets; the others stay null unless a longer constructor
     * fills them.
     */
    private final PassObservableCallback passObservableCallback;
    private CloudPassObservableCallback cloudPassCallback;
    private LockedPassObservableCallback lockedPassCallback;
    private LockedToCurrentDeviceCallback lockedToCurrentDeviceCallback;
    private LockedToOtherDeviceCallback lockedToOtherDeviceCallback;
    private String deviceName;
    private String appInstallationId;

    /**
     * Each constructor stores the callbacks it receives and then runs setup followed by create; a
     * null appInstallationId is resolved in setup.
     */
    public GetPassesObservable(Context context,
                               PassObservableCallback passObservableCallback,
                               String appInstallationId) {
        this.passObservableCallback = passObservableCallback;
        this.setup(context, appInstallationId);
        this.create();


    }

    public GetPassesObservable(Context context,
                               PassObservableCallback passObservableCallback,
                               CloudPassObservableCallback cloudPassObservableCallback,
                               String appInstallationId) {
        this.passObservableCallback = passObservableCallback;
        this.cloudPassCallback = cloudPassObservableCallback;
        this.setup(context, appInstallationId);
        this.create();
    }

    public GetPassesObservable(Context context,
                               PassObservableCallback passObservableCallback,
                               CloudPassObservableCallback cloudPassObservableCallback,
                               LockedPassObservableCallback lockedPassObservableCallback,
                               String appInstallationId) {
        this.passObservableCallback = passObservableCallback;
        this.cloudPassCallback = cloudPassObservableCallback;
        this.lockedPassCallback = lockedPassObservableCallback;
        this.setup(context, appInstallationId);
        this.create();
    }

    public GetPassesObservable(Context context,
                               PassObservableCallback passObservableCallback,
                               CloudPassObservableCallback cloudPassObservableCallback,
                               LockedPassObservableCallback lockedPassObservableCallback,
                               LockedToCurrentDeviceCallback lockedToCurrentDeviceCallback,
                               String appInstallationId) {
        this.passObservableCallback = passObservableCallback;
        this.cloudPassCallback = cloudPassObservableCallback;
        this.lockedPassCallback = lockedPassObservableCallback;
        this.lockedToCurrentDeviceCallback = lockedToCurrentDeviceCallback;
        this.setup(context, appInstallationId);
        this.create();
    }

    public GetPassesObservable(Context context,
                               PassObservableCallback passObservableCallback,
                               CloudPassObservableCallback cloudPassObservableCallback,
                               LockedPassObservableCallback lockedPassObservableCallback,
                               LockedToCurrentDeviceCallback lockedToCurrentDeviceCallback,
                               LockedToOtherDeviceCallback lockedToOtherDeviceCallback,
                               String appInstallationId) {
        this.passObservableCallback = passObservableCallback;
        this.lockedToOtherDeviceCallback = lockedToOtherDeviceCallback;
        this.cloudPassCallback = cloudPassObservableCallback;
        this.lockedPassCallback = lockedPassObservableCallback;
        this.lockedToCurrentDeviceCallback = lockedToCurrentDeviceCallback;
        this.setup(context, appInstallationId);
        this.create();
    }

    private void setup(Context context, String appInstallationId) {
        this.context = context;
        // A null id falls back to the SDK's own installation id, which is the value the
        // locked-to-other-device filter compares against.
        if (appInstallationId == null) {
            appInstallationId = TallatoSDK.getAppInstallationId();
        }
        this.appInstallationId = appInstallationId;

        // A base B and token T give B/passes?oauth_token=T.
        this.request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes";
        String auth_token = TallatoSDK.SDKUtility.getAuthToken();

        String uri_request_params = "?oauth_token=" + auth_token;

        request_url += uri_request_params;
        // the request url carries the auth token, so only the base part is logged
        Log.d(TAG, "setup: " + TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes");


    }

    private void create() {
        Log.d(TAG, "create: ");

        // Emits each cached pass for the current time on the io scheduler, stopping early once the
        // subscriber unsubscribes; a null list from the database is reported through onError.
        Observable<Pass> localPass = Observable.create(new Observable.OnSubscribe<Pass>() {
            @Override
            public void call(Subscriber<? super Pass> subscriber) {


                if (!subscriber.isUnsubscribed()) {
                    ArrayList<Pass> passes = PassCacheDatabaseManager.getInstance(context).getAllCachedPasses(new GregorianCalendar());


                    if (passes != null) {


                        for (Pass pass : passes) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(pass);
                            }
                        }

                    } else {
                        subscriber.onError(new NullPointerException("lockedPasses arraylist from database is null"));

                    }

                    subscriber.onCompleted();


                }


            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // defer postpones Observable.from until subscription, so it iterates the allPasses list of
        // the latest fetch rather than the null held when create runs.
        lockedToOtherDeviceObservable = Observable.defer(new Func0<Observable<Pass>>() {
            @Override
            public Observable<Pass> call() {
                return Observable.from(allPasses)
                        .filter(new Func1<Pass, Boolean>() {
                            @Override
                            public Boolean call(Pass pass) {
                                // Keeps a pass when its locked installation id differs from this
                                // instance's id; a pass locked to this installation is dropped.
                                boolean passIsLockedToOtherDevice = !pass.getLockedToDeviceAppInstallationId().equals(appInstallationId);
                                return passIsLockedToOtherDevice;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        });

        // defer makes each subscribe send a fresh request rather than replaying an earlier one.
        passObservable = Observable.defer(new Func0<Observable<Pass>>() {
            @Override
            public Observable<Pass> call() {
                return Observable.create(
                        new Observable.OnSubscribe<Pass>() {
                            @Override
                            public void call(Subscriber<? super Pass> subscriber) {
                                //checker for is subscribed
                                if (!subscriber.isUnsubscribed()) {

                                    // execute blocks the current thread; subscribeOn below places
                                    // this body on the io scheduler, off the main thread.
                                    Request request = new Request.Builder()
                                            .url(request_url)
                                            .build();
                                    try {
                                        String json_response = okHttpClient.newCall(request).execute().body().string();
                                        Log.d(TAG, json_response);
                                        try {
                                            // The response must have a data object holding both
                                            // passes and locked_passes arrays; a missing one
                                            // throws JSONException and the stream ends in onError
                                            // with nothing emitted.
                                            JSONObject json_obj = new JSONObject(json_response);
                                            JSONObject data = (JSONObject) json_obj.get("data");
                                            JSONArray passArray = data.getJSONArray("passes");
                                            JSONArray lockedPassArray = data.getJSONArray("locked_passes");
                                            ArrayList<Pass> passes = Pass.createListFromJson(passArray);
                                            ArrayList<Pass> lockedPasses = Pass.createListFromJson(lockedPassArray);
                                            // Both lists are stored before any emission, so the
                                            // derived observables subscribed after completion see
                                            // this fetch's data.
                                            allPasses = passes;
                                            allLockedPasses = lockedPasses;
                                            for (Pass pass : passes) {
                                                Log.d(TAG, "call: " + pass.getUuid());
                                                if (!subscriber.isUnsubscribed()) {
                                                    subscriber.onNext(pass);
                                                }

                                            }

                                            // Locked passes follow the regular ones on the same
                                            // stream, so PassObservableCallback receives both
                                            // kinds without distinction.
                                            for (Pass pas : lockedPasses) {
                                                if (!subscriber.isUnsubscribed()) {
                                                    subscriber.onNext(pas);
                                                }


                                            }

                                            subscriber.onCompleted();

                                        } catch (JSONException e) {
                                            Log.e(TAG, "call: " + e.getMessage());
                                            subscriber.onError(e);
                                        }

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // A transport failure ends the stream with onError and
                                        // leaves the lists from any earlier fetch in place.
                                        subscriber.onError(e);
                                    }

                                }

                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        });

        // Deferred like the other derived stream, so it replays allLockedPasses from the latest
        // fetch, with no filter.
        lockedPassObservable = Observable.defer(new Func0<Observable<Pass>>() {
            @Override
            public Observable<Pass> call() {
                return Observable.from(allLockedPasses)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        });


    }


    /**
     * Starts the main stream; the derived streams run only after it terminates, because they read
     * the lists it stores. On error only the locked-to-other-device stream is started, working
     * from whatever allPasses holds.
     */
    public void subscribe() {
        passObservable.subscribe(new Subscriber<Pass>() {
            @Override
            public void onCompleted() {

                // The main callback hears completion before either derived stream starts.
                passObservableCallback.onCompleted();
                subscribeToLockedPasses();
                subscribeToLockedToThisDevicePasses();

            }

            @Override
            public void onError(Throwable e) {
                passObservableCallback.onError(e);
                subscribeToLockedToThisDevicePasses();


            }

            @Override
            public void onNext(Pass pass) {
                passObservableCallback.onNext(pass);


            }
        });
    }

    /**
     * Forwards the passes of lockedToOtherDeviceObservable to lockedToOtherDeviceCallback; with no
     * such callback nothing is subscribed.
     */
    private void subscribeToLockedToThisDevicePasses() {
        if (lockedToOtherDeviceCallback == null) {
            return;
        }

        // A NullPointerException thrown while subscribing is logged here instead of reaching the
        // caller.
        try {
            lockedToOtherDeviceObservable.subscribe(new Subscriber<Pass>() {
                @Override
                public void onCompleted() {
                    lockedToOtherDeviceCallback.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    lockedToOtherDeviceCallback.onError(e);

                }

                @Override
                public void onNext(Pass pass) {
                    lockedToOtherDeviceCallback.onNext(pass);
                }


            });


        } catch (NullPointerException e) {
            Log.e(TAG, "subscribeToLockedToThisDevicePasses: " + e + "  : did you register a callback for lockedToOtherDevicePasses?");
        }
    }

    /**
     * Forwards every locked pass from the latest fetch to lockedPassCallback, and does nothing
     * when that callback was not supplied.
     */
    private void subscribeToLockedPasses() {
        if (lockedPassCallback == null) {
            return;
        }
        try {
            lockedPassObservable.subscribe(new Subscriber<Pass>() {
                @Override
                public void onCompleted() {
                    lockedPassCallback.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    lockedPassCallback.onError(e);
                }

                @Override
                public void onNext(Pass pass) {
                    lockedPassCallback.onNext(pass);


                }


            });
        } catch (NullPointerException e) {
            Log.e(TAG, "subscribeToLockedPasses: " + e + "   : did you  register a callback for lockedPasses?");

        }


    }


    //-----------------------inner interfaces to override the necessary call backs
    public interface PassObservableCallback {

        /**
         * Receives the regular and then the locked passes of one fetch, on the main thread.
         */
        void onNext(Pass pass);

        /**
         * Called for JSON and I/O failures; the lists from an earlier fetch stay in place.
         */
        void onError(Throwable e);

        /**
         * Called before the locked-pass streams start.
         */
        void onCompleted();

    }

    public interface CloudPassObservableCallback {

        void onNext(Pass pass);

        void onError(Throwable e);

        void onCompleted();

    }

    public interface LockedPassObservableCallback {

        void onNext(Pass pass);

        void onError(Throwable e);

        void onCompleted();

    }

    public interface LockedToCurrentDeviceCallback {

        void onNext(Pass lockedToCurrentDevice);

        void onError(Throwable e);

        void onCompleted();
    }

    public interface LockedToOtherDeviceCallback {

        /**
         * Receives passes whose locked installation id differs from this instance's id.
         */
        void onNext(Pass lockedToOtherDevicePass);

        void onError(Throwable e);

        void onCompleted();
    }
}
