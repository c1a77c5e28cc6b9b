// Stand-in for Google Play services' WearableListenerService: the in-process data layer (WearableDevice) hands
// each event from a watch node, on the main looper, to every WearableListenerService the app's manifest
// declares: a new instance is created, given the application context, told the event and destroyed.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public abstract class WearableListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onChannelOpened(Channel channel) {
    }

    /**
     * @param event a DataEventBuffer, MessageEvent or (this device's end of a) Channel
     */
    static void deliver(Context context, final Object event) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            ServiceInfo[] services;
            try {
                services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
                Class<?> type;
                try {
                    type = Class.forName(info.name);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (WearableListenerService.class.isAssignableFrom(type)) {
                    WearableListenerService service;
                    try {
                        service = (WearableListenerService) type.newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    service.attachBaseContext(app);
                    service.onCreate();
                    if (event instanceof DataEventBuffer) {
                        service.onDataChanged((DataEventBuffer) event);
                    } else if (event instanceof MessageEvent) {
                        service.onMessageReceived((MessageEvent) event);
                    } else {
                        service.onChannelOpened((Channel) event);
                    }
                    service.onDestroy();
                }
            }
        });
    }
}
