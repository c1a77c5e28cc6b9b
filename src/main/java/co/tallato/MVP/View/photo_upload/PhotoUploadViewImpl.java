/*
 * Serves as a Mosby MVP fragment for the account photo upload screen. createPresenter supplies
 * PhotoUploadPresenterImpl, and the PhotoUploadView callbacks let that presenter push loading
 * state, bitmaps, user photos and upload results back to the fragment. onViewCreated binds the
 * views and keeps the Unbinder, which onDestroyView releases. onResume picks the toolbar title
 * from whichever button is visible.
 */
package co.tallato.MVP.View.photo_upload;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.tallato.MVP.Presenter.photo_upload.PhotoUploadPresenter;
import co.tallato.MVP.Presenter.photo_upload.PhotoUploadPresenterImpl;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.UserPhoto;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

public class PhotoUploadViewImpl extends MvpFragment<PhotoUploadView, PhotoUploadPresenter> implements PhotoUploadView{
    private static final String TAG = "PhotoUploadViewImpl";
    @BindView(R.id.profileImage)
    protected ImageView profileImage;
    @BindView(R.id.smallCameraIcon)
    protected ImageView smallCameraIcon;
    @BindView(R.id.selectPhotoBtn)
    protected Button selectPhotoBtn;
    @BindView(R.id.savePhotoBtn)
    protected Button savePhotoBtn;
    @BindView(R.id.imageStatus)
    protected TextView imageStatus;
    @BindView(R.id.uploadPhotoTv)
    protected TextView uploadPhotoTV;
    @BindView(R.id.messageStatusTv)
    protected TextView messageStatusTv;

    /**
     * ButterKnife.bind returns this in onViewCreated. It must be released in onDestroyView,
     * because the views are recreated with each view lifecycle.
     */
    private Unbinder unbinder;
    private String titleString;


    @Override
    public PhotoUploadPresenter createPresenter() {
        return new PhotoUploadPresenterImpl();
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
    {
        return inflater.inflate(R.layout.fragment_upload_account_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super.onViewCreated is where the Mosby fragment creates and attaches the presenter, so
        // presenter is used only after that call.
        unbinder = ButterKnife.bind(this, view);

        // Analytics registration is skipped only when the SDK organization equals this one fixed
        // name; any other value registers.
        if (!TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
            presenter.registerAnalytics();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first visible button wins. For example, if select is GONE and save is VISIBLE, the
        // title is the adjust-photo string. If both are hidden, it is the account-photo string.
        // INVISIBLE counts as not visible.
        if (selectPhotoBtn.getVisibility() == View.VISIBLE){
            Log.d(TAG, "onResume: select photo");
            titleString = getString(R.string.upload_a_photo);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);
        } else if (savePhotoBtn.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "onResume: save photo");
            titleString = getString(R.string.adjust_photo);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);
        } else {
            Log.d(TAG, "onResume: account photo");
            titleString = getString(R.string.acc_photo);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleString);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {

    }

    @Override
    public void handleGetUserPhotoSuccess(UserPhoto userPhoto) {

    }

    /**
     * An upload failure is logged at error level with its code and message, and the view itself
     * shows nothing for it.
     */
    @Override
    public void onPhotoUploadFailure(int code, String message) {
        Log.e(TAG, "onPhotoUploadFailure() called with: code = [" + code + "], message = [" + message + "]");
    }

    @Override
    public void onPhotoUploadSuccess() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound after super.onDestroyView. Calling this twice for one view throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
