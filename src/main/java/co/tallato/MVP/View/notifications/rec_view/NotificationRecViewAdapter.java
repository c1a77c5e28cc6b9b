/*
 * Feeds a RecyclerView with notifications, filling each row with the title and teaser. Tapping a
 * row opens the full notification screen. Rows are inflated from App.getActivity(). A tap checks
 * the network state exposed by NotificationsViewImpl and either shows a connection error dialog or
 * starts FullNotificationActivity with the notification in a Bundle. The list comes in through
 * setNotifications.
 */
package co.tallato.MVP.View.notifications.rec_view;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.notifications.FullNotificationActivity;
import co.tallato.MVP.View.notifications.NotificationsViewImpl;
import co.tallato.R;
import co.tallato.sdk.Notification;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public class NotificationRecViewAdapter extends RecyclerView.Adapter<ViewHolder> {

	private static final String TAG = NotificationRecViewAdapter.class.getSimpleName();




	/**
	 * This field holds the list exactly as passed to setNotifications. It stays null until then,
	 * and getItemCount treats null as zero rows.
	 */
	private ArrayList<Notification> notifications;

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater
				.from(App.getActivity())
				.inflate(R.layout.notification_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final Notification notification = notifications.get(position);
		// Read status is only logged, so read and unread rows look the same.
		if (notification.getRead()) {
			Log.d(TAG, "onBindViewHolder: " + notification.getTitle() + " has already been read");
		}


		holder.notificationTitle.setText(notification.getTitle());
		holder.notificationBody.setText(notification.getTeaser());
		// The listener captures this position's notification. A recycled holder gets a new
		// listener on rebind, so a tap always opens the item currently shown.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToFullNotificationsScreen(notification);
			}
		});
	}

	private void goToFullNotificationsScreen(Notification notification) {


		// DISCONNECTED, UNKNOWN and SUSPENDED count as offline. Any other state, for example
		// CONNECTED, CONNECTING or DISCONNECTING, goes on to open the screen.
		if (NotificationsViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.DISCONNECTED)
				|| NotificationsViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.UNKNOWN)
				|| NotificationsViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.SUSPENDED)) {
			showConnectionErrorDialog();
		} else {
			Bundle bundle = new Bundle();
			// The notification travels as a Parcelable under the key "notifications".
			bundle.putParcelable("notifications", notification);
			Intent i = new Intent(App.getContext(), FullNotificationActivity.class);
			i.putExtras(bundle);
			App.getActivity().startActivity(i);
		}

	}

	/**
	 * This builds a dialog whose single OK button, set as the negative action, dismisses it.
	 */
	private static void showConnectionErrorDialog() {
		new MaterialDialog.Builder(App.getActivity())
				.title(R.string.con_error_title)
				.content(R.string.con_error_body)
				.negativeText(R.string.ok)
				.callback(new MaterialDialog.ButtonCallback() {

					@Override
					public void onNegative(MaterialDialog dialog) {
						super.onNegative(dialog);
						dialog.dismiss();
					}
				})
				.show();
	}

	@Override
	public int getItemCount() {
		return notifications != null ? notifications.size() : 0;
	}

	public void setNotifications(ArrayList<Notification> notifications) {
		this.notifications = notifications;
	}


}
