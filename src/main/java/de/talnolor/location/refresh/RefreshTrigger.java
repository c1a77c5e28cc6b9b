package de.talnolor.location.refresh;

import android.arch.lifecycle.LiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import de.talnolor.utils.TimeSource;

/**
 * Fires (with the time) when the boards shown may have gone stale: the device's clock, time zone
 * or date changed. It listens only while observed.
 */
public class RefreshTrigger extends LiveData<Long> {

    private final Context context;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setValue(TimeSource.getInstance().currentTimeMillis());
        }
    };

    public RefreshTrigger(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected void onActive() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    @Override
    protected void onInactive() {
        context.unregisterReceiver(receiver);
    }
}
