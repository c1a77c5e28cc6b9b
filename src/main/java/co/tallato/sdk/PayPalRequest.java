/*
 * Runs three account calls through the Rx-based API client: fetching a Braintree client token,
 * adding an account from a payment-method nonce, and deleting an account by its token. Each call
 * runs on the io scheduler, and its result reaches the listener on the Android main thread. Every
 * Subscription goes into one shared CompositeSubscription, so unsubscribe() cancels all pending
 * calls at once. In RxJava 1, a subscription added to an already unsubscribed composite is
 * unsubscribed immediately, so calls made after unsubscribe() never deliver. A non-empty server
 * error list ends in onFailure with those errors; a transport or parsing failure ends in onFailure
 * with an empty BMErrors and the original exception.
 */
package co.tallato.sdk;

import android.support.annotation.Nullable;
import android.util.Log;

import co.tallato.sdk.Pojo.PayPalAccount;

import com.google.gson.JsonObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PayPalRequest {

    private static final String TAG = "PayPal";
    /**
     * One API client instance shared by all three calls of this object.
     */
    private API api = RestClient.get();
    /**
     * Collects the subscription of every call so that unsubscribe() can cancel them together.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Protected, so instances come from this package or from subclasses.
     */
    protected PayPalRequest() {
        // empty constructor
    }

    public void getPayPalClientToken(final GetPayPalClientTokenListener callback) {

        // The auth token is read each time a call starts, not stored in this object.
        Subscription s = api.getPayPalClientTokenObservable(TallatoSDK.SDKUtility.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayPalTokenData>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted().getPayPalClientToken() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        logOnError(e);
                        // An empty BMErrors together with the real exception marks a failure that
                        // never produced a parsed response.
                        callback.onFailure(new BMErrors(), e);
                    }

                    @Override
                    public void onNext(PayPalTokenData data) {
                        // Any server-reported error wins over the data. For example, one error in
                        // the list gives onFailure with a one-entry BMErrors and the message
                        // "BMErrors occurred", and the token is not read.
                        if (!data.getErrors().isEmpty()) {
                            BMErrors errors = new BMErrors();
                            for (BMError error : data.getErrors()) {
                                errors.add(error);
                            }
                            callback.onFailure(errors, new Throwable("BMErrors occurred"));
                        } else {
                            // The listener declares this value @Nullable, so callers must handle a
                            // null token.
                            callback.onSuccess(data.getData().getBraintreeClientToken());
                        }
                    }
                });
        compositeSubscription.add(s);
    }

    public void addPayPalAccount(String nonce, final AddPayPalAccountListener callback) {

        // The body carries the auth token and the nonce the caller obtained for the account.
        JsonObject params = new JsonObject();
        params.addProperty("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
        params.addProperty("braintree_payment_method_nonce", nonce);

        Subscription s = api.addPayPalAccountObservable(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddPaypalAccountResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted().addPayPalAccount() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        logOnError(e);
                        callback.onFailure(new BMErrors(), e);
                    }

                    @Override
                    public void onNext(AddPaypalAccountResponse addPaypalAccountResponse) {
                        BMErrors errors = new BMErrors();
                        // The BMErrors above is built on every response but is only filled and
                        // passed on when the server sent errors.
                        if (!addPaypalAccountResponse.getErrors().isEmpty()) {
                            for (BMError error : addPaypalAccountResponse.getErrors()) {
                                errors.add(error);
                            }
                            callback.onFailure(errors, new Throwable("BMErrors occurred"));
                        } else {
                            callback.onSuccess(addPaypalAccountResponse);
                        }
                    }
                });
        compositeSubscription.add(s);
    }

    public void deletePayPalAccount(PayPalAccount account, final DeletePayPalAccountListener callback) {

        // The account is identified to the server only by its token, sent with the auth token.
        Subscription s = api.deletePayPalAccountObservable(account.getToken(), TallatoSDK.SDKUtility.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeletePayPalResponse>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted().deletePayPalAccount() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        logOnError(e);
                        callback.onFailure(new BMErrors(), e);
                    }

                    @Override
                    public void onNext(DeletePayPalResponse deletePayPalResponse) {
                        if (!deletePayPalResponse.getErrors().isEmpty()) {
                            BMErrors errors = new BMErrors();
                            for (BMError error : deletePayPalResponse.getErrors()) {
                                errors.add(error);
                            }
                            // This message differs from the other two calls, which tells delete
                            // failures apart in the listener.
                            callback.onFailure(errors, new Throwable("BMErrors occurred when deleting account"));
                        } else {
                            callback.onSuccess(deletePayPalResponse);
                        }
                    }
                });
        compositeSubscription.add(s);
    }

    private void logOnError(Throwable e) {
        // Errors are logged here before the listener is called in all three onError handlers.
        Log.e(TAG, e.getMessage(), e);
    }

    public void unsubscribe() {
        // The null and isUnsubscribed guards make repeated calls harmless no-ops.
        if (null != compositeSubscription && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }


    // Listeners
    public interface GetPayPalClientTokenListener {
        void onSuccess(@Nullable String clientToken);

        /**
         * errors is empty for transport failures and holds the server's entries otherwise.
         */
        void onFailure(BMErrors errors, Throwable error);
    }

    public interface AddPayPalAccountListener {
        void onSuccess(AddPaypalAccountResponse addPaypalAccountResponse);

        void onFailure(BMErrors errors, Throwable error);
    }

    public interface DeletePayPalAccountListener {
        void onSuccess(DeletePayPalResponse deletePayPalResponse);

        void onFailure(BMErrors errors, Throwable error);
    }
}
