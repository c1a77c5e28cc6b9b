/*
 * View contract for photo upload: loading, showing a Bitmap, the fetched UserPhoto, and upload
 * failure with an int code and message, or success.
 */
package co.tallato.MVP.View.photo_upload;

import android.graphics.Bitmap;

import co.tallato.sdk.UserPhoto;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface PhotoUploadView extends MvpView {
    void showLoading();

    void hideLoading();

    void setImageBitmap(Bitmap bitmap);

    void handleGetUserPhotoSuccess(UserPhoto userPhoto);

    void onPhotoUploadFailure(int code, String message);

    void onPhotoUploadSuccess();
}
