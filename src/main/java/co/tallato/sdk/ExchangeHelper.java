/*
 * Obtains a device token from the REST client and stores it. obtainDaiuToken reads the "aii"
 * attribute from the identifiers database and builds a DaiuRequestObject from it, the client id,
 * the device osi, model and OS release, and the app version. The call runs off the main thread,
 * and results come back on the main thread, where each response's uuid is saved as the new DAIU
 * token before the listener is told. Calling it before initialization throws instead of reporting
 * through the listener.
 */
package co.tallato.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public final class ExchangeHelper {

    private static String TAG = "ExchangeHelper";

    @Deprecated
    public static void obtainDaiuToken(final Context ctx, final ExchangeListener listener) {
        if (TallatoSDK.isInitialized()) {
            IdentifiersDatabaseManager identifiersDatabaseManager = IdentifiersDatabaseManager.getInstance(ctx);

            String aii = identifiersDatabaseManager.getAttribute("aii");

            DaiuRequestObject daiuRequest = new DaiuRequestObject(
                    TallatoSDK.SDKUtility.getClientId(),
                    aii,
                    TallatoSDK.SDKUtility.getDeviceOsi(),
                    Build.MODEL,
                    Build.MODEL,
                    "android",
                    Build.VERSION.RELEASE,
                    TallatoSDK.SDKUtility.getAppVersion());

            // The call is made on a new background thread, while every listener callback is
            // delivered on the Android main thread.
            RestClient.get().getDAIU(daiuRequest)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DaiuResponseObject>() {
                        @Override
                        public void onCompleted() {
                            Log.d(TAG, "onCompleted()");
                            listener.onExchangeCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError");
                            listener.onExchangeFailure(e);
                        }

                        @Override
                        public void onNext(DaiuResponseObject daiuResponseObject) {
                            Log.d(TAG, "onNext");

                            // The token is saved before the listener is told, so it is already in
                            // place by the time onExchangeNext runs.
                            TallatoSDK.insertNewDAIUToken(daiuResponseObject.getData().getDeviceAppInstallation().getUuid(), ctx);

                            listener.onExchangeNext();
                        }
                    });
        } else {
            // Unlike the request classes, an uninitialized SDK here makes the method throw instead
            // of calling the listener.
            throw new RuntimeException("the tallatoSDK is not initialized");
        }
    }


    public interface ExchangeListener {
        void onExchangeCompleted();

        void onExchangeFailure(Throwable exception);

        void onExchangeNext();
    }
}
