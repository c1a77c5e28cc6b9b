/*
 * Service that receives the watch's messages, data changes and channel openings and routes them by
 * path. A config request message makes the phone push its config with WearUtils.pushConfig, and a
 * tracking message carries a serialized TrackingEvent that is replayed through Tracker. A changed
 * initial-sync data item starts InitialSyncTask on its own thread, and a changed
 * dashboard-connection item is either synced to WearSyncManager or, if it holds no usable
 * connection, cleared there. Channels whose path starts with the internet-access prefix go to
 * WearUtils.handleChannelOpened.
 */
package de.talnolor.wear;

import android.content.Context;

import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.ChannelApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import de.talnolor.data.serialization.ConnectionParser;
import de.talnolor.tracking.Tracker;
import de.talnolor.tracking.event.TrackingEvent;
import de.talnolor.utils.AppInfo;
import de.talnolor.utils.Serializer;
import de.talnolor.utils.StringCodec;
import de.talnolor.utils.ValueConverter;

public class WearCommunicationListener extends WearableListenerService implements ChannelApi.ChannelListener {

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        // Messages with any other path are ignored.
        switch (messageEvent.getPath()) {
            case "/talnolor/config/request":
                WearUtils.pushConfig(this, null);
                break;
            case "/talnolor/tracking/event":
                handleTrackingEvent(messageEvent.getData());
                break;
        }
    }


    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        super.onDataChanged(dataEventBuffer);
        for (DataEvent dataEvent : dataEventBuffer) {
            // Only TYPE_CHANGED events are handled; deleted items and items with unknown paths are
            // skipped.
            if (dataEvent.getType() == DataEvent.TYPE_CHANGED) {
                String path = dataEvent.getDataItem().getUri().getPath();
                switch (path) {
                    case "/talnolor/config/initial_sync":
                        // InitialSyncTask gets its own thread, so this callback returns without
                        // waiting for it.
                        new Thread(new InitialSyncTask(this)).start();
                        break;
                    case "/talnolor/dashboard/connection_wear":
                        DataMap dataMap = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap();
                        byte[] dashboardConnectionBytes = dataMap.getByteArray("dashboard_connection");
                        if (dashboardConnectionBytes != null && dashboardConnectionBytes.length > 0) {
                            String dashboardConnectionJson = StringCodec.decode(dashboardConnectionBytes);
                            if (dashboardConnectionJson != null) {
                                WearSyncManager.getInstance().syncDashboardConnection(ConnectionParser.parse(dashboardConnectionJson), null);
                                // This break leaves the switch, so the clearing below runs only
                                // when the byte array is missing or empty or decoding gives null.
                                break;
                            }
                        }
                        WearSyncManager.getInstance().clearDashboardConnection(null);
                        break;
                }
            }
        }
    }

    private void handleTrackingEvent(byte[] bytes) {
        // Any failure, from decoding, deserializing, the cast to TrackingEvent or tracking itself,
        // is caught below and the event is dropped.
        try {
            String value = StringCodec.decode(bytes);
            TrackingEvent trackingEvent = (TrackingEvent) Serializer.deserialize(value);
            // The Tracker state pushed for the application context is popped in finally, so it is
            // restored even if tracking throws.
            int state = Tracker.pushState(getApplicationContext());
            try {
                Tracker.track(trackingEvent.getType(), ValueConverter.convert(trackingEvent.getValue()));
            } finally {
                Tracker.popState(state);
            }
        } catch (Exception e) {
            // events that cannot be read are ignored
        }
    }


    @Override
    public void onChannelOpened(Channel channel) {
        super.onChannelOpened(channel);
        if (channel.getPath().startsWith("/talnolor/internetaccess/")) {
            WearUtils.handleChannelOpened(this, channel, null);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The service's base context is wrapped by AppInfo.wrapContext before the framework
        // attaches it.
        super.attachBaseContext(AppInfo.wrapContext(newBase));
    }

}
