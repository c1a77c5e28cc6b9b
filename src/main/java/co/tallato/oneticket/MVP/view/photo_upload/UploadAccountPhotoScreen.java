/*
 * Lets the user pick or shoot an account photo, crop it square, upload it, and shows the status of
 * any photo already submitted. A bottom sheet offers two routes: the gallery route picks through
 * Crop.pickImage, and the camera route checks the camera permission and captures into a temp file.
 * Both results return through onActivityResult and are fed to UCrop, which writes into
 * photoCropped. handleCrop then swaps the select button for the save button. Saving checks the
 * last network state reported by the connection listener and passes the cropped path to the
 * presenter, whose success or failure callback navigates away or restores the select button. The
 * listener is registered in onResume and removed in onPause, and it asks the presenter for a
 * submitted photo once per connected period.
 */
package co.tallato.oneticket.MVP.view.photo_upload;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.Presenter.photo_upload.PhotoUploadPresenter;
import co.tallato.MVP.View.photo_upload.PhotoUploadViewImpl;
import co.tallato.MVP.View.settings.SettingsViewImpl;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.oneticket.MVP.view.home_screen.HomeScreen;
import co.tallato.oneticket.MainActivity;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.UserPhoto;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cocosw.bottomsheet.BottomSheet;
import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.soundcloud.android.crop.Crop;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadAccountPhotoScreen extends PhotoUploadViewImpl {
    private static final String TAG = UploadAccountPhotoScreen.class.getSimpleName();
    /**
     * Request code that tells a camera result apart from Crop.REQUEST_PICK and UCrop.REQUEST_CROP
     * in onActivityResult.
     */
    private static final int CAMERA_REQUEST = 1836;
    /**
     * HTTP 413 (Payload Too Large); onPhotoUploadFailure compares the failure code with it.
     */
    private final int REQUEST_ENTITY_TOO_LARGE = 413;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_CAMERA = 200;
    /**
     * Static, so it is shared by every instance; setSettingsFragment stores it and
     * onPhotoUploadSuccess uses it as the destination when the user came from settings.
     */
    private static Fragment settingsFragment;

    private ProgressDialog progressDialog;
    /**
     * Set by handleCrop from the UCrop output; its path is what showConfirmationDialog hands to
     * the upload.
     */
    private Uri croppedImageDestination;
    private View thisView;
    private UserPhoto mUserPhoto;
    private OnConnectionChangedListener connectionCallback;
    /**
     * Last connectivity delivered to the listener; it stays null until the first callback arrives.
     */
    private Connectivity currentNetStatus;
    /**
     * Makes the presenter's photo check run once per connected period: an offline state resets it
     * to false, and the first online callback sets it to true.
     */
    private boolean checkedForPhoto = false;
    /**
     * isFromGallery is set when the gallery option is chosen, and startCropping(Uri) uses the
     * picked Uri only when it is true. isFromCrop turns true once a crop result arrives, which
     * lets profileOnClick reopen the sheet when no photo status is known.
     */
    private boolean isFromGallery = false,isFromCrop;

    /**
     * The status string is compared with these names through toString(), so a server status must
     * match a name exactly, such as "REJECTED".
     */
    enum PHOTO_STATUS {
        REJECTED, PENDING, ACCEPTED
    }

    /**
     * photoOriginal receives the camera output. photoCropped is the UCrop destination and is
     * recreated each time the bottom sheet opens.
     */
    private File photoOriginal, photoCropped;

    public UploadAccountPhotoScreen() {
    }

    public static UploadAccountPhotoScreen newInstance() {
        UploadAccountPhotoScreen fragment = new UploadAccountPhotoScreen();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromCrop = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is built and registered on every resume; onPause removes it.
        setupConnectionListening();
        MasterActivity.addCallback(connectionCallback);

        MainActivity.navigationView.setCheckedItem(R.id.nav_settings);
        hideNotifications();

        // Restores the header texts from whichever button is visible. A visible select button
        // means either a rejected photo or no photo yet; a visible save button means a crop is
        // waiting for confirmation.
        if (selectPhotoBtn.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "onResume: select photo");
            if (mUserPhoto != null && PHOTO_STATUS.REJECTED.toString().equals(mUserPhoto.getStatus())) {
                uploadPhotoTV.setText(R.string.acc_photo);
                messageStatusTv.setText(R.string.photo_rejected_message);
            } else {
                uploadPhotoTV.setText(R.string.upload_photo);
                messageStatusTv.setText(R.string.tap_for_photo);
            }
        } else if (savePhotoBtn.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "onResume: save photo");
            smallCameraIcon.setVisibility(View.GONE);
            uploadPhotoTV.setText(R.string.confirm_photo);
            messageStatusTv.setText(R.string.photo_crop_instruction);
        } else {
            Log.d(TAG, "onResume: account photo");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so a paused or left screen gets no
        // connection updates.
        MasterActivity.removeCallback(connectionCallback);
    }

    /**
     * createTempFile adds a random part between prefix and suffix, so the name looks like
     * JPEG_yyyyMMdd_HHmmss_ followed by that part and ".jpg". The file goes in the app's external
     * Pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(imageFileName, ".jpg", getActivity().
                getExternalFilesDir(Environment.DIRECTORY_PICTURES));

        return image;
    }

    /**
     * Runs only if some app resolves the capture intent. The file is exposed through FileProvider
     * with the authority package name plus ".provider", so the camera app can write to it through
     * EXTRA_OUTPUT. The result comes back under CAMERA_REQUEST.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                photoOriginal = createImageFile();
            } catch (IOException ex) {
            }
            // Capture starts only when a file exists to receive the image.
            if (photoOriginal != null) {
                Uri photoURI = FileProvider.getUriForFile(getActivity(), getActivity().
                        getPackageName() + ".provider", photoOriginal);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            }
        }
    }

    /**
     * Called from onResume; restoreNotifications undoes it in onDestroyView. It has an effect only
     * when the host is MainActivity.
     */
    private void hideNotifications() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof MainActivity) {
            ((MainActivity) fragmentActivity).hideNotifications();
        }
    }

    private void restoreNotifications() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof MainActivity) {
            ((MainActivity)fragmentActivity).showNotifications();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.thisView = view;
        // The dialog must exist before the presenter can call showLoading.
        createDialog();
        // Uses the photo the SDK already holds if there is one. Otherwise it asks the presenter,
        // whose answer arrives in handleGetUserPhotoSuccess.
        if (TallatoSDK.SDKUtility.getUserPhoto() != null) {
            UserPhoto userPhoto = TallatoSDK.SDKUtility.getUserPhoto();
            setViewsAccordingToPhotoStatus(userPhoto);
        } else {
            presenter.checkForSubmittedAccountPhoto();
        }
    }

    private void createDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getString(R.string.please_wait));
        progressDialog.setIndeterminate(true);
    }

    @OnClick(R.id.selectPhotoBtn)
    public void selectPhotoClick() {
        openBottomSheet();
    }

    private void openBottomSheet() {
        // create file for cropped image
        try {
            // Deletes the previous crop target so that reopening the sheet does not leave old
            // files behind; the fresh temp file becomes the next UCrop destination.
            if (photoCropped != null && photoCropped.exists()) {
                photoCropped.delete();
            }
            photoCropped = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // which holds the id of the chosen menu item, which is matched against the two option ids.
        new BottomSheet.Builder(getActivity()).sheet(R.menu.upload_photo_bottom_sheet_list).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.gallery_option:
                        Crop.pickImage(getContext(), UploadAccountPhotoScreen.this);
                        // startCropping(Uri) reads this flag when the picked image comes back.
                        isFromGallery = true;
                        break;
                    case R.id.camera_option:
                        openCamera();
                        break;
                }
            }
        }).show();
    }

    private void openCamera() {
        // Runtime permissions exist from API 23; below that, the camera permission is granted at
        // install time.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED){
                intentToCallCamera();
            } else {
                // The rationale check is true after an earlier denial. In that case the dialog
                // sends the user to the app's details settings instead of asking again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)){
                    // Explain why the camera is needed and offer to open the app settings

                    new MaterialDialog.Builder(getActivity()).title(R.string.camera_permission_dia_title).
                            content(R.string.camera_permission_dia_content).positiveText(android.R.string.yes)
                            .negativeText(android.R.string.no).callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            Intent localIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            localIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivity(localIntent);
                            Toast.makeText(getActivity(), R.string.camera_permission_toast, Toast.LENGTH_LONG).show();
                        }
                    }).show();
                } else {
                    // Ask for the camera permission
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                }
            }
        } else {
            intentToCallCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // An empty result array means the request was cancelled. Only the first entry is
                // checked because only CAMERA was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intentToCallCamera();
                } else {
                    Toast.makeText(App.getActivity(), "CAMERA permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void intentToCallCamera() {
        dispatchTakePictureIntent();
    }

    @OnClick(R.id.savePhotoBtn)
    public void savePhotoBtnClick() {
        // DISCONNECTED, UNKNOWN and SUSPENDED count as offline. Every other state, such as
        // CONNECTED or CONNECTING, goes on to the confirmation dialog.
        if (currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED)
                || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN)
                || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
            showNoConnectionDialog();
        } else {
            showConfirmationDialog();
        }
    }

    /**
     * The positive button hands the cropped file path to the presenter's upload. The outcome
     * returns through onPhotoUploadSuccess or onPhotoUploadFailure.
     */
    private void showConfirmationDialog() {
        new MaterialDialog.Builder(getContext()).
                title(R.string.save_upload).
                content("If you are satisfied your photo meets the requirements, " +
                        "please save and upload now.").
                positiveText(R.string.save).
                negativeText(R.string.dialog_cancel).
                callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        Log.e(TAG, "onPositive: positive button clicked now");
                        ((PhotoUploadPresenter) presenter).uploadUserPhoto(croppedImageDestination.getPath());
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Only informs the user; both button callbacks just call super.
     */
    private void showNoConnectionDialog() {
        new MaterialDialog.Builder(getContext()).
                title(R.string.save_upload).
                content("No internet connection. Try again later.").
                positiveText(R.string.dialog_ok).
                callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Dispatches on the request code. A picked image is cropped from its Uri, a camera result
        // is cropped from photoOriginal, and a crop result goes to handleCrop. A UCrop error is
        // shown in a Snackbar.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Crop.REQUEST_PICK) {
                startCropping(data.getData());
            } else if (requestCode == UCrop.REQUEST_CROP) {
                isFromCrop = true;
                // The crop result can arrive after the view is gone, and handleCrop writes to
                // views.
                if (getView() != null) {
                    handleCrop(data);
                }
            } else if (requestCode == CAMERA_REQUEST) {
                startCropping();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Snackbar.make(thisView, UCrop.getError(data).getMessage(), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Crops to a 1:1 ratio with at most 600x600 pixels into photoCropped. When isFromGallery is
     * false the source is cleared, so the error dialog is shown instead.
     */
    private void startCropping(Uri sourceUri) {
        Uri destinationUri = null;
        if (!isFromGallery) {
            sourceUri = null;
        }
        destinationUri = Uri.fromFile(photoCropped);
        // Cropping start
        if (sourceUri != null && destinationUri != null) {
            UCrop.of(sourceUri, destinationUri).
                    withAspectRatio(1, 1).
                    withMaxResultSize(600, 600).
                    start(getContext(), this);
        } else {
            showErrorDialog();
        }
    }

    /**
     * Camera variant: the source is the file the camera app wrote into, and the destination is the
     * same photoCropped target as the gallery route.
     */
    private void startCropping() {
        Uri sourceUri = Uri.fromFile(photoOriginal);
        Uri destinationUri = Uri.fromFile(photoCropped);

        if (sourceUri != null && destinationUri != null) {
            UCrop.of(sourceUri, destinationUri).
                    withAspectRatio(1, 1).
                    withMaxResultSize(600, 600).
                    start(getContext(), this);
        } else {
            showErrorDialog();
        }
    }

    /**
     * Shown by both startCropping methods when cropping cannot begin.
     */
    private void showErrorDialog() {
        new MaterialDialog.Builder(getContext()).
                title(R.string.dialog_title_error).
                content("Error uploading a photo. Please try uploading again by selecting a photo from the Gallery").
                positiveText(R.string.dialog_ok).
                callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).show();
    }

    /**
     * Shows the cropped image as a preview and replaces the select button with the save button,
     * which onResume reads as the confirm state.
     */
    private void handleCrop(Intent result) {
        Log.d(TAG, "handleCrop() called with: result = [" + result + "]");
        croppedImageDestination = UCrop.getOutput(result);
        profileImage.setImageURI(croppedImageDestination);
        selectPhotoBtn.setVisibility(View.GONE);
        savePhotoBtn.setVisibility(View.VISIBLE);
    }

    /**
     * A null photo from the presenter is ignored.
     */
    @Override
    public void handleGetUserPhotoSuccess(UserPhoto userPhoto) {
        if (userPhoto != null) {
            setImageBitmap(presenter.decodePhotoData(userPhoto.getData()));
            setViewsAccordingToPhotoStatus(userPhoto);
        }
    }

    /**
     * Stores the photo so onResume and profileOnClick can read its status. ACCEPTED turns the
     * label green and PENDING turns it orange, and both hide the select button. REJECTED turns it
     * red and keeps the button with new text. Any other status gets only the label text and the
     * common settings below.
     */
    private void setViewsAccordingToPhotoStatus(UserPhoto userPhoto) {
        mUserPhoto = userPhoto;
        imageStatus.setVisibility(View.VISIBLE);
        imageStatus.setText(userPhoto.getStatus());
        if (userPhoto.getStatus().equals(PHOTO_STATUS.ACCEPTED.toString())) {
            imageStatus.setBackgroundColor(getContext().getResources().
                    getColor(R.color.md_green_600));
            messageStatusTv.setText(R.string.photo_approved_message);
            selectPhotoBtn.setVisibility(View.GONE);
        } else if (userPhoto.getStatus().equals(PHOTO_STATUS.PENDING.toString())) {
            imageStatus.setBackgroundColor(getContext().getResources().
                    getColor(R.color.md_deep_orange_600));
            messageStatusTv.setText(R.string.photo_pending_message);
            selectPhotoBtn.setVisibility(View.GONE);
        } else if (userPhoto.getStatus().equals(PHOTO_STATUS.REJECTED.toString())) {
            imageStatus.setBackgroundColor(getContext().getResources().
                    getColor(R.color.md_red_600));
            messageStatusTv.setText(R.string.photo_rejected_message);
            selectPhotoBtn.setText(R.string.upload_new_photo);
        }
        smallCameraIcon.setVisibility(View.GONE);
        uploadPhotoTV.setText(R.string.acc_photo);
        profileImage.setImageBitmap(presenter.decodePhotoData(userPhoto.getData()));
    }

    /**
     * Reopens the sheet only when the known photo is REJECTED, or when no photo is known and a
     * crop has already arrived.
     */
    @OnClick(R.id.profileImage)
    public void profileOnClick() {
        if (mUserPhoto != null) {
            if (PHOTO_STATUS.REJECTED.toString().equals(mUserPhoto.getStatus())) {
                openBottomSheet();
            }
        } else if (isFromCrop) {
            openBottomSheet();
        }
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    /**
     * The check lets it be called when the dialog is not showing, for example from
     * onPhotoUploadFailure.
     */
    @Override
    public void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        profileImage.setImageBitmap(bitmap);
    }

    /**
     * Undoes the hideNotifications call made in onResume before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        restoreNotifications();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the presenter's work when the fragment is destroyed.
        presenter.unsubscribe();
    }

    /**
     * Replaces the container without adding to the back stack. The target is the stored settings
     * fragment when SettingsViewImpl reports that the user came from settings, and otherwise a new
     * HomeScreen.
     */
    @Override
    public void onPhotoUploadSuccess() {
        if (SettingsViewImpl.isFromSettingsScreen()) {
            MasterActivity.switchFragmentsWithoutBackStack(R.id.container, getSettingsFragment(), true);
        } else {
            MasterActivity.switchFragmentsWithoutBackStack(R.id.container, new HomeScreen(), true);
        }
    }

    public static Fragment getSettingsFragment() {
        return settingsFragment;
    }

    public static void setSettingsFragment(Fragment settingsFragment) {
        UploadAccountPhotoScreen.settingsFragment = settingsFragment;
    }

    /**
     * For code 413 the given message is replaced with a localized text. The buttons are reset so
     * the user can pick and crop again.
     */
    @Override
    public void onPhotoUploadFailure(int code, String message) {
        if (code == REQUEST_ENTITY_TOO_LARGE) {
            message = getString(R.string.request_entity_too_large);
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        Log.e(TAG, "onPhotoUploadFailure: Code : " + code + " Message : " + message);
        selectPhotoBtn.setVisibility(View.VISIBLE);
        savePhotoBtn.setVisibility(View.GONE);
        hideLoading();
    }

    /**
     * Only builds the listener; onResume registers it and onPause removes it.
     */
    private void setupConnectionListening() {
        connectionCallback = new OnConnectionChangedListener() {
            @Override
            public void onConnectionChanged(Connectivity connectivity) {
                // A null connectivity is only logged, and currentNetStatus keeps its previous
                // value.
                if(connectivity != null) {
                    Log.d(TAG, "call "+ connectivity.getState());
                    currentNetStatus = connectivity;
                    if (currentNetStatus.getState().equals(NetworkInfo.State.DISCONNECTED)
                            || currentNetStatus.getState().equals(NetworkInfo.State.UNKNOWN)
                            || currentNetStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {
                        checkedForPhoto = false;
                    } else if (!checkedForPhoto) {
                        ((PhotoUploadPresenter) presenter).checkForSubmittedAccountPhoto();
                        checkedForPhoto = true;
                    }
                } else {
                    Log.e(TAG, "onConnectionChanged connectivityStatus = null. Something is very wrong with the network connectivity.");
                }
            }
        };
    }
}
