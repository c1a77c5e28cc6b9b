/*
 * Presenter contract for photo upload: check for a submitted account photo, upload one from an
 * image path, convert a string to a Bitmap or a photo path to a string, plus unsubscribe and
 * analytics calls.
 */
package co.tallato.MVP.Presenter.photo_upload;

import android.graphics.Bitmap;

import co.tallato.MVP.View.photo_upload.PhotoUploadView;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

public interface PhotoUploadPresenter extends MvpPresenter<PhotoUploadView> {
    void checkForSubmittedAccountPhoto();

    void uploadUserPhoto(String imgPath);

    Bitmap decodePhotoData(String data);

    String enCodePhoto(String imgPath);

    void unsubscribe();

    void registerAnalytics();
}
