/*
 * Specialises UseTicketsNewImpl for the passes of one trip and adds user-photo checks around it.
 * newInstance packs the trip id and two display flags into the fragment arguments. On each resume
 * it asks the presenter for the user photo and then reads the photo stored in the SDK. A rejected
 * photo, or a missing one for a signed-in user, leads to a dialog that offers the photo screen.
 * Buying tickets, an expired pass and the photo dialogs all replace the current fragment without
 * adding to the back stack.
 */
package co.tallato.oneticket.MVP.view.use_tickets;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import co.tallato.MVP.View.use_tickets.UseTicketsNewImpl;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.oneticket.MVP.view.buy_tickets.BuyTicketsScreenImpl;
import co.tallato.oneticket.MVP.view.photo_upload.PhotoStandardsScreen;
import co.tallato.sdk.TallatoSDK;

import com.afollestad.materialdialogs.MaterialDialog;

public class UseTicketsScreen extends UseTicketsNewImpl {


    private static final String TAG = UseTicketsScreen.class.getSimpleName();

    /**
     * Stores the trip id under PASSES with grouping on and the use-by display off; the id must not
     * be null, and onPassExpired passes an empty string.
     */
    public static UseTicketsScreen newInstance(@NonNull String passes) {

        Bundle bundle = new Bundle();
        bundle.putString("PASSES", passes);
        bundle.putBoolean("GROUP_PASSES",true);
        bundle.putBoolean("KEY_SHOW_USE_BY",false);

        Log.d(TAG, "newInstance: Filtering for " + passes);
        UseTicketsScreen useTicketsScreen = new UseTicketsScreen();
        useTicketsScreen.setArguments(bundle);

        return useTicketsScreen;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.getUserPhoto();
        // A present photo is only checked for rejection, compared case-insensitively with
        // REJECTED; a missing photo prompts an upload only when signed in, so signed-out users see
        // no dialog.
        if (isUserPhotoUploaded()) {
            if (TallatoSDK.SDKUtility.getUserPhoto().getStatus().equalsIgnoreCase("REJECTED")) {
                showPhotoRejectedDialog();
            }
        } else {
            if (TallatoSDK.isLoggedIn()) {
                showUploadPhotoDialog();
            }
        }

    }

    @Override
    public void onLockClicked(int lockType, @Nullable String msg) {
        // The parent handles the click first; this override only adds the photo prompt, and other
        // lock types get nothing extra here.
        super.onLockClicked(lockType, msg);
        // Lock type 1: a user photo is required before activation
        if(lockType==1) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.attention)
                    .content(R.string.photo_required_for_activation)
                    .positiveText(R.string.dialog_upload_photo)
                    .negativeText(R.string.dialog_cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            gotoPhotoScreen();
                        }
                    })
                    .show();
        }



    }

    private boolean isUserPhotoUploaded() {
        // A null photo from the SDK means none has been uploaded; a rejected photo still counts as
        // uploaded.
        return TallatoSDK.SDKUtility.getUserPhoto() != null;
    }

    private void showUploadPhotoDialog() {
        // Skip only closes the dialog, since only the positive button has a callback.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_upload_photo)
                .content(R.string.dialog_upload_photo_body)
                .positiveText(R.string.add_photo)
                .negativeText(R.string.skip)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        gotoPhotoScreen();
                    }
                })
                .show();
    }

    private void showPhotoRejectedDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.photo_rejected)
                .content(R.string.photo_doesnt_meet_requirements)
                .cancelable(false)
                .positiveText(R.string.add_photo)
                .negativeText(R.string.skip)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        gotoPhotoScreen();
                    }
                })
                .show();
    }

    private void gotoPhotoScreen() {
        // Replaces the container without using the back stack, so Back does not return to this
        // pass list.
        MasterActivity.switchFragmentsWithoutBackStack(R.id.container, new PhotoStandardsScreen(),true);
    }

    @Override
    public void onBuyTicketsClick() {
        super.onBuyTicketsClick();
        MasterActivity.switchFragmentsWithoutBackStack(R.id.container, new BuyTicketsScreenImpl(), true);
    }

    @Override
    public void onPassExpired() {
        super.onPassExpired();
        // Swaps in a fresh instance of this screen with an empty trip id in place of the current
        // one, again without the back stack.
        MasterActivity.switchFragmentsWithoutBackStack(R.id.container, UseTicketsScreen.newInstance(""), true);
    }
}
