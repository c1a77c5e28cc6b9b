/*
 * Presenter for the ticket storage screen: it loads passes into three lists (on this device, in
 * the cloud, locked to another device), moves a pass between device and cloud, and shows dialogs
 * for the ticket save-location preference. A load runs one GetPassesRequest whose local-passes
 * callback delivers device passes and whose success callback delivers server passes. noPassesCount
 * adds both, so the empty dialog appears only when neither brought any. A transfer rebuilds the
 * device and cloud lists from the returned passes. Dialog fields are kept so that a repeat call
 * while one is showing does not open a second copy.
 */
package co.tallato.MVP.Presenter.ticket_storage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.MVP.View.ticket_storage.TicketStorageView;
import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.GetPassesRequest;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Passes;
import co.tallato.sdk.TransferPassRequest;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;

public class TicketStoragePresenterImpl extends MvpBasePresenter<TicketStorageView>
		implements TicketStoragePresenter, GetPassesRequest.GetPassesRequestListener, TransferPassRequest.TransferPassRequestListener {

	private static final String TAG = "TicketStoragePresenter";

	/**
	 * Reused across updates: each refill clears them and passes the same list instances to the
	 * view.
	 */
	private final ArrayList<Pass> devicePasses = new ArrayList<>();
	private final ArrayList<Pass> cloudPasses = new ArrayList<>();

	private MaterialDialog deviceVsCloudStorageDialog;
	private MaterialDialog noPassesDialog;
	private MaterialDialog ticketSaveLocationDialog;

	/**
	 * Kept so the next load can cancel it.
	 */
	private GetPassesRequest passesRequest;
	/**
	 * Running total of passes for one load, fed by the local-passes callback and the success
	 * callback. It is reset when a load starts and after success.
	 */
	private int noPassesCount = 0;

	@Override
	public void loadPasses(boolean isRefresh) {

		if (isViewAttached()) {
			// The previous request is cancelled before the count is reset, so the new load starts
			// from zero with only one request in flight.
			cancelLastRequest();
			noPassesCount = 0;

			Activity activity = App.getActivity();
			getView().showPassesLoading();
			getView().clearPasses();

			passesRequest = new GetPassesRequest(activity, this, null);
			passesRequest.execute();
		}
	}

	private void cancelLastRequest() {
		Log.e(TAG, "cancelLastRequest: ");
		if (passesRequest != null) {
			passesRequest.cancel();
		}
	}

	@Override
	public void transferPass(Pass pass, String lockedToDevice) {
		if (isViewAttached()) {
			Activity activity = App.getActivity();
			getView().showTicketsTransferLoading();
			// The result arrives in onTransferPassRequestSuccess or onTransferPassRequestError.
			new TransferPassRequest(activity, TicketStoragePresenterImpl.this, null,
					pass.getUuid(), lockedToDevice).execute();
		}
	}

	@Override
	public void setTicketLocationSavedPreferenceToCloud(boolean isCloud) {
		// A choice made after the view has detached is not saved.
		if (isViewAttached()) AppConstants.setIsPreferenceSavedToCloud(isCloud);
	}

	@Override
	public void showTicketSaveLocationDialog() {
		if (isViewAttached()) {
			if (ticketSaveLocationDialog != null && ticketSaveLocationDialog.isShowing()) return;
			ticketSaveLocationDialog = new MaterialDialog.Builder(App.getActivity())
					.customView(R.layout.dialog_ticket_save_location_layout, false)
					.positiveText(R.string.confirm)
					.negativeText(R.string.dialog_cancel)
					.show();

			View moreInfo = null;
			View customView = ticketSaveLocationDialog.getCustomView();
			if(customView != null){
				moreInfo = customView.findViewById(R.id.dialog_ticket_save_location_more_info_icon);
			}

			View confirmCTA = ticketSaveLocationDialog.getActionButton(DialogAction.POSITIVE);
			final RadioGroup cloudDeviceGroup = (RadioGroup) ticketSaveLocationDialog.getCustomView()
					.findViewById(R.id.dialog_ticket_save_location_radio_group);

			if (moreInfo != null) {
				moreInfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showDeviceVsCloudStorageDialog();
					}
				});
			}

			// Preselects the radio button that matches the saved preference.
			cloudDeviceGroup.check(
					AppConstants.getIsPreferenceSavedToCloud() ?
							R.id.dialog_ticket_save_location_cloud_radio :
							R.id.dialog_ticket_save_location_device_radio
			);

			confirmCTA.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int selectedChoice = cloudDeviceGroup.getCheckedRadioButtonId();
					// Any id other than the cloud radio, including -1 when nothing is checked,
					// saves the device preference.
					boolean isCloud = selectedChoice == R.id.dialog_ticket_save_location_cloud_radio;
					setTicketLocationSavedPreferenceToCloud(isCloud);
					ticketSaveLocationDialog.dismiss();
				}
			});
		}
	}

	@Override
	public void showDeviceVsCloudStorageDialog() {
		if (isViewAttached()) {
			if (deviceVsCloudStorageDialog != null && deviceVsCloudStorageDialog.isShowing())
				return;

			deviceVsCloudStorageDialog = new MaterialDialog.Builder(App.getActivity())
					.customView(R.layout.dialog_device_vs_cloud_storage, false)
					.negativeText(R.string.back)
					.show();
		}
	}

	@Override
	public void registerAnalytics() {
		Answers.getInstance().logContentView(new ContentViewEvent()
				.putContentName("Ticket Storage Screen Entered")
				.putContentType("Ticket Storage Screen")
				.putContentId("TICKET_STORAGE"));
	}

	@Override
	public void onGetPassesRequestSuccess(Passes passes) {

		if (isViewAttached()) {
			getView().hidePassesLoading();
			if (passes != null) {
				// Local passes reported earlier are already counted in noPassesCount
				ArrayList<Pass> combinedPasses = new ArrayList<>();
				combinedPasses.addAll(passes.getLockedPasses());
				combinedPasses.addAll(passes.getPasses());

				noPassesCount += combinedPasses.size();

				// Example: two local passes and an empty server response give 2, so the lists are
				// shown; zero local and zero server passes give 0 and open the no-passes dialog.
				if (noPassesCount == 0) {
					showNoPassesDialog();
				} else {
					// Only unlocked entries of getPasses go to the cloud list; device-locked ones
					// are left out here because the device list comes from the local-passes
					// callback.
					cloudPasses.clear();
					for (Pass pass : passes.getPasses()) {
						if (pass.getLockedToDevice().isEmpty()) cloudPasses.add(pass);
					}
					getView().setCloudPasses(cloudPasses);
					getView().setLockedToAnotherDevicePasses(passes.getLockedPasses());
				}
				// Reset only when passes is non-null. After a null response the next load resets
				// the count.
				noPassesCount = 0;
			}
		}

	}

	@Override
	public void onGetPassesRequestLocalPasses(ArrayList<Pass> localPassesList) {
		// A null list is ignored and adds nothing to the count.
		if (isViewAttached() && localPassesList != null) {
			noPassesCount += localPassesList.size();
			getView().setDevicePasses(localPassesList);
		}
	}

	@SuppressLint("LongLogTag")
	@Override
	public void onGetPassesRequestError(BMErrors error) {
		if (isViewAttached()) {
			getView().hidePassesLoading();
			// Only the first error entry is logged.
			Log.e(TAG, "onTransferPassRequestError() called with error = [" + error.getErrors().get(0) + "]");
		}
	}

	@Override
	public void onTransferPassRequestSuccess(Passes passes) {
		if (isViewAttached()) {
			getView().hideTicketsTransferLoading();
			getView().clearPasses();

			devicePasses.clear();
			cloudPasses.clear();

			// Unlike a load, this split uses each pass's lock: a non-empty lockedToDevice means
			// device, and an empty one means cloud.
			for (Pass pass : passes.getPasses()) {
				if (!pass.getLockedToDevice().isEmpty()) {
					devicePasses.add(pass);
				} else {
					cloudPasses.add(pass);
				}
			}

			if (isViewAttached()) {
				getView().setDevicePasses(devicePasses);
				getView().setCloudPasses(cloudPasses);
				getView().notifyDataSetChanged();
			}

		}
	}

	@SuppressLint("LongLogTag")
	@Override
	public void onTransferPassRequestError(BMErrors error) {
		if (isViewAttached()) {
			getView().hideTicketsTransferLoading();
			getView().showTicketsTransferError(error);

			// After the view shows the error, special SDK errors are also passed to the SDK's own
			// handler.
			if (TallatoSDK.SDKUtility.checkIfTheErrorIsSpecialErrorOrNot(error)) {
				TallatoSDK.SDKUtility.handleSpecialErrors(App.getActivity(), error);
			}
			Log.e(TAG, "onTransferPassRequestError() called with error = [" + error.getErrors().get(0) + "]");
		}
	}

	private void showNoPassesDialog() {
		if (isViewAttached()) {
			if (noPassesDialog != null && noPassesDialog.isShowing()) return;
			// A plain acknowledgement whose only button dismisses it.
			noPassesDialog = new MaterialDialog.Builder(App.getActivity())
					.title(R.string.no_passes)
					.content(R.string.ticket_storage_no_passes)
					.positiveText("Ok")
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							super.onPositive(dialog);
							dialog.dismiss();
						}
					}).show();
		}
	}
}
