/*
 * Presenter for the account photo screen, built on Mosby MVP with Retrofit callbacks and RxJava.
 * checkForSubmittedAccountPhoto fetches the user's photo using the SDK auth token and hands it to
 * the view. uploadUserPhoto decodes the image file, compresses it to JPEG and Base64-encodes it on
 * an io thread. It then fills a JSON body with the token and the data on the main thread and posts
 * it. On success, the returned photo is saved through the SDK utility and shown as a bitmap.
 * unsubscribe cancels only the pending encode step, not an enqueued Retrofit call.
 */
package co.tallato.MVP.Presenter.photo_upload;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import co.tallato.MVP.View.photo_upload.PhotoUploadView;
import co.tallato.sdk.API;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.PhotoUploadData;
import co.tallato.sdk.RestClient;
import co.tallato.sdk.UploadUserPhotoResponse;
import co.tallato.sdk.UserPhoto;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.JsonObject;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.io.ByteArrayOutputStream;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * The TAG "PhotoUploadPresenterImpl" is 24 characters, one more than Android's 23-character
 * log-tag limit, so that lint check is suppressed.
 */
@SuppressLint("LongLogTag")
public class PhotoUploadPresenterImpl extends MvpBasePresenter<PhotoUploadView> implements PhotoUploadPresenter {

    private static final String TAG = "PhotoUploadPresenterImpl";
    /**
     * Obtained once from RestClient.get() and shared by both requests.
     */
    private API restClientAPI;
    /**
     * Holds only the most recent encode subscription. A second uploadUserPhoto overwrites it, so
     * unsubscribe cancels only the latest one.
     */
    private Subscription encodePhotoSubscription;

    public PhotoUploadPresenterImpl() {
        this.restClientAPI = RestClient.get();
    }

    @Override
    public void checkForSubmittedAccountPhoto() {
        showLoading();
        restClientAPI.getUserPhotos(TallatoSDK.SDKUtility.getAuthToken()).enqueue(new Callback<UploadUserPhotoResponse>() {
            @Override
            public void onResponse(Response<UploadUserPhotoResponse> response, Retrofit retrofit) {
                // On success, body().getData() is dereferenced without a null check.
                if (response.isSuccess()) {
                    PhotoUploadData photoUploadData = response.body().getData();
                    handleGetUserPhotoSuccess(photoUploadData.getUserPhoto());
                    hideLoading();
                } else {
                    // A non-success response is only logged and the loading indicator hidden; the
                    // view gets no failure callback.
                    handleResponseFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                handleThrowableFailure(t);
            }
        });
    }

    @Override
    public void uploadUserPhoto(String imgPath) {
        showLoading();
        // Final so the anonymous subscriber can fill it in onNext and send it in onCompleted.
        final JsonObject uploadPhotoJsonBody = new JsonObject();
        encodePhotoSubscription = getEncodePhotoObservable(imgPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // The body holds the auth token, so it is not logged
                        Log.d(TAG, "createJsonBodyForPhotoUpload.onCompleted() called");
                        // Sent from onCompleted, not onNext. Observable.just emits its one value
                        // before completing, so both properties are already set here.
                        uploadPhotoToServer(uploadPhotoJsonBody);
                        Log.e(TAG, "onCompleted: this is success and send to server");


                    }

                    @Override
                    public void onError(Throwable e) {
                        // An encoding error stops the flow here: loading is hidden and nothing is
                        // uploaded.
                        Log.e(TAG, "createJsonBodyForPhotoUpload.onError() called with: e.getMessage() = [" + e.getMessage() + "]", e);
                        hideLoading();
                    }

                    @Override
                    public void onNext(String encodedPhoto) {
                        // The token is read when the encoded value arrives, on the main thread,
                        // not when uploadUserPhoto was called.
                        uploadPhotoJsonBody.addProperty("oauth_token", TallatoSDK.SDKUtility.getAuthToken());
                        uploadPhotoJsonBody.addProperty("data", encodedPhoto);
                    }
                });



    }

    private void uploadPhotoToServer(JsonObject uploadPhotoJsonBody) {
        restClientAPI.uploadUserPhoto(uploadPhotoJsonBody).enqueue(new Callback<UploadUserPhotoResponse>() {
            @Override
            public void onResponse(Response<UploadUserPhotoResponse> response, Retrofit retrofit) {
                Log.d(TAG, "uploadUserPhoto.onResponse() called with: response success = [" + response.isSuccess() + "], retrofit = [" + retrofit + "]");
                // On success the order is: save the photo in the SDK, show its bitmap, hide
                // loading, then notify the view.
                if (response.isSuccess()) {
                    UserPhoto userPhotoReponse = response.body().getData().getUserPhoto();
                    TallatoSDK.SDKUtility.setUserPhoto(userPhotoReponse);
                    setImageBitmap(userPhotoReponse);
                    hideLoading();
                    handlePhotoUploadSuccess();
                } else {
                    // Unlike the get-photos failure path, this reports the code and message to the
                    // view.
                    handlePhotoUploadFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                handleThrowableFailure(t);
            }
        });
    }

    private void handlePhotoUploadSuccess() {
        if (isViewAttached()) {
            getView().onPhotoUploadSuccess();
        }
    }

    private void handlePhotoUploadFailure(int code, String message) {
        if (isViewAttached()) {
            getView().onPhotoUploadFailure(code, message);
        }
    }

    @Override
    public Bitmap decodePhotoData(String data) {
        // Base64.DEFAULT matches the flag used in enCodePhoto. decodeByteArray returns null when
        // the bytes are not a decodable image.
        byte[] imageAsBytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    @Override
    public String enCodePhoto(String  imgPath) {
        Log.d(TAG, "enCodePhoto() called with: pathName = [" + imgPath + "]");
        // decodeFile returns null for an unreadable path, and then compress throws. When called
        // through getEncodePhotoObservable, that error reaches the subscriber's onError.
        Bitmap bm = BitmapFactory.decodeFile(imgPath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the top JPEG setting, and JPEG drops any alpha channel.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //use PNG if image has alpha value
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT wraps lines every 76 characters, and the string goes into the JSON "data"
        // property as-is.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private Observable<String> getEncodePhotoObservable(final String imgPath) {
        Log.d(TAG, "getEncodePhotoObservable() called with: pathName = [" + imgPath + "]");

        // defer() runs the decode and encode when subscribed, so subscribeOn(io) moves them off
        // the caller's thread.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return Observable.just(enCodePhoto(imgPath));
            }
        });
    }

    private void setImageBitmap(UserPhoto userPhotoReponse) {
        // Nothing is shown when the server returns no photo or the view is detached.
        if (isViewAttached() && userPhotoReponse != null) {
            getView().setImageBitmap(decodePhotoData(userPhotoReponse.getData()));
        }
    }

    private void handleGetUserPhotoSuccess(UserPhoto userPhoto) {
        if (isViewAttached()) {
            getView().handleGetUserPhotoSuccess(userPhoto);
        }
    }

    private void handleResponseFailure(int code, String message) {
        Log.e(TAG, "handleResponseFailure() called with: response code = [" + code + "], message = [" + message + "]");
        hideLoading();
    }

    private void handleThrowableFailure(Throwable throwable) {
        Log.e(TAG, "onFailure() called with: throwable = [" + throwable.getMessage() + "]", throwable);
        hideLoading();
    }

    private void showLoading() {
        if (isViewAttached()) {
            getView().showLoading();
        }
    }

    private void hideLoading() {
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }

    @Override
    public void unsubscribe() {
        Log.d(TAG, "unsubscribe()");
        // Null before the first upload. A subscription that is already unsubscribed is left alone.
        if (encodePhotoSubscription != null && !encodePhotoSubscription.isUnsubscribed()) {
            encodePhotoSubscription.unsubscribe();
        }
    }

    @Override
    public void registerAnalytics() {
        (Answers.getInstance()).logContentView(new ContentViewEvent()
                .putContentName("Photo Upload Screen Entered")
                .putContentType("Account Photo Screen")
                .putContentId("ACCOUNT_PHOTO"));
    }
}
