/*
 * Shows the latest notification as a home tile with a fixed title string, a title-and-teaser line
 * and the notification colours. A tap either opens the full notification screen or swaps the
 * container fragment. The choice depends on MasterActivity.notificationsCount, which is read when
 * the tile is tapped.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MVP.View.notifications.FullNotificationActivity;
import co.tallato.MVP.View.notifications.NotificationsViewImpl;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Notification;
import co.tallato.sdk.NotificationTile;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class NotificationsTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public NotificationsTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        return items.get(position) instanceof NotificationTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(App.getActivity());
        RecyclerView.ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.tile_view_item, parent, false));

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        // Declared final because the anonymous click listener below captures it, so a tap uses the
        // notification bound at this moment.
        final Notification notification = ((NotificationTile) items.get(position)).getNotification();

        vh.tileTitle.setText(R.string.latest_notification_tile_title);
        // Joins the title and teaser with a colon and a space. For example, "Service change" and
        // "Route 9 detours" give "Service change: Route 9 detours", and setMaxLines caps that at
        // three lines.
        vh.tileInfo.setText(notification.getTitle() + ": " + notification.getTeaser());
        vh.tileInfo.setMaxLines(3);

        int logoRes = R.drawable.alert;
        vh.tileImage.setImageResource(logoRes);

        int tileImgBg = App.getActivity().getResources().getColor(R.color.notification_tile_img_bg);
        vh.tileImageBg.setBackgroundColor(tileImgBg);

        int tileTitleBg = App.getActivity().getResources().getColor(R.color.notification_tile_title_bg);
        vh.tileTitle.setBackgroundColor(tileTitleBg);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Together the two checks set the home-screen flag only for a count of exactly
                // one. A count of 1 sets the flag and opens the full view, a count of 3 opens it
                // without the flag, and a count of 0 goes to the else branch.
                if (MasterActivity.notificationsCount >= 1) {
                    if (MasterActivity.notificationsCount <= 1) {
                        MasterActivity.isNotificationCreatedFromHomeScreen(true);
                    }
                    Bundle b = new Bundle();
                    // The parcel is stored under the key "notifications"; whatever reads it from
                    // the Intent has to use the same key.
                    b.putParcelable("notifications", notification);
                    Intent intent = new Intent(App.getContext(),FullNotificationActivity.class);
                    intent.putExtras(b);
                    // Starting through the activity rather than the application context keeps the
                    // launch in the current task without FLAG_ACTIVITY_NEW_TASK.
                    App.getActivity().startActivity(intent);

                } else {

                    // A count below 1 leads here. The stored notification fragment is preferred,
                    // otherwise a new NotificationsViewImpl is used, and both go on the back
                    // stack.
                    if (HomeViewImpl.getNotificationTileFragment() != null) {
                        MasterActivity.switchFragmentsWithBackStack(
                                R.id.container,
                                HomeViewImpl.getNotificationTileFragment(),
                                true
                        );

                    } else {
                        MasterActivity.switchFragmentsWithBackStack(
                                R.id.container,
                                new NotificationsViewImpl(),
                                true
                        );
                    }

                }
            }
        });
    }
}
