/*
 * Adds host-specific behaviour to the photo standards screen. While it is resumed, MainActivity's
 * notifications are hidden and the settings item is checked in the navigation drawer. The
 * notifications are shown again when the view is destroyed. goToUploadPhotoScreen replaces the
 * container with UploadAccountPhotoScreen, using left and right 500 ms slide transitions, and
 * records the swap on the back stack so Back returns here.
 */
package co.tallato.oneticket.MVP.view.photo_upload;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;

import co.tallato.MVP.View.photo_upload.PhotoStandards;
import co.tallato.R;
import co.tallato.oneticket.MainActivity;

public class PhotoStandardsScreen extends PhotoStandards {

	private static final String TAG = PhotoStandardsScreen.class.getSimpleName();

	/**
	 * Created only in goToUploadPhotoScreen, and only on API 21 or later, where the Slide
	 * transition class is available.
	 */
	private Slide slideRight;
	private Slide slideLeft;

	@Override
	public void onResume() {
		super.onResume();
		hideNotifications();
		MainActivity.navigationView.setCheckedItem(R.id.nav_settings);
	}

	@Override
	public void onDestroyView() {
		// Runs before super.onDestroyView while the fragment is still attached, so getActivity
		// still returns the host.
		restoreNotifications();
		super.onDestroyView();
	}

	@Override
	public void goToUploadPhotoScreen() {

		Log.e(TAG, "goToUploadPhotoScreen: Inside the new PhotoStandardsScreen");

		UploadAccountPhotoScreen uploadAccountPhotoScreen = UploadAccountPhotoScreen.newInstance();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			slideRight = new Slide(Gravity.RIGHT);
			slideLeft = new Slide(Gravity.LEFT);
			slideRight.setDuration(500);
			slideLeft.setDuration(500);
		}

		uploadAccountPhotoScreen.setEnterTransition(slideRight);
		uploadAccountPhotoScreen.setReenterTransition(slideRight);
		// This fragment slides out to the left as the upload screen enters, and slides back in
		// when that screen is popped.
		this.setEnterTransition(slideLeft);
		this.setReenterTransition(slideLeft);

		FragmentTransaction fragmentTransaction =
		    getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.container, uploadAccountPhotoScreen);

		// Store the fragment that replaced the first
		fragmentTransaction.addToBackStack(null);

		fragmentTransaction.commit();
	}

	private void hideNotifications() {
		FragmentActivity activity = getActivity();
		// The instanceof check makes both helpers do nothing when the host is not MainActivity,
		// including when getActivity returns null.
		if(activity instanceof MainActivity) {
			((MainActivity) activity).hideNotifications();
		}
	}

	private void restoreNotifications() {
		FragmentActivity activity = getActivity();
		if(activity instanceof MainActivity) {
			((MainActivity) activity).showNotifications();
		}
	}
}
