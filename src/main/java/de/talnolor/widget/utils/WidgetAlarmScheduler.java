/*
 * Plans refresh alarms for nearby-departures widgets. For each widget, a window start and the next
 * planned refresh are kept in its own shared preferences. scheduleRefresh derives the next
 * minute-aligned refresh from them, picks online, offline or sleep mode, sets an exact alarm
 * broadcasting to NearbyDeparturesWidgetReceiver, and saves the times. cancelAll removes the alarm
 * and clears those preferences; reschedule runs both in that order so widgets begin a fresh
 * window.
 */
package de.talnolor.widget.utils;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import de.talnolor.app.MainConfig;
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;

public class WidgetAlarmScheduler {

    public static void scheduleRefresh(Context context, int[] appWidgetIds) {
        if (appWidgetIds == null) {
            return;
        }

        // Both config values are minutes converted to milliseconds, defaulting to a 10-minute
        // window and online refreshes every 2 minutes.
        long duration = MainConfig.getInstance().getLong("WIDGET_NEARBY_DEPARTURES_REFRESH_INTERAL", 10L) * 60000;
        long delay = MainConfig.getInstance().getLong("WIDGET_NEARBY_DEPARTURES_ONLINE_REFRESH_INTERVAL", 2L) * 60000;
        long defaultStartTime, defaultNextTime, startTime, endTime, nextTime;

        for (int appWidgetId : appWidgetIds) {
            // Now, floored to the whole minute; as the default for both stored times it starts a
            // new window for a widget without saved prefs.
            defaultStartTime = defaultNextTime = System.currentTimeMillis() / 60000 * 60000;

            SharedPreferences prefs = context.getSharedPreferences("widget.nearbydepartures.prefs." + appWidgetId, Context.MODE_PRIVATE);

            startTime = prefs.getLong("starttime", defaultStartTime);
            endTime = startTime + duration;

            nextTime = prefs.getLong("nexttime", defaultNextTime);

            // After the window has ended, the widget's alarm and stored times are dropped and
            // nothing is scheduled. If the stored next time is still ahead, the alarm already
            // planned is left alone.
            if (defaultStartTime > endTime) {
                cancelAll(context, new int[]{appWidgetId});
            } else if (nextTime <= defaultNextTime) {
                // calculate refresh time
                long time = (nextTime + 60000) / 60000 * 60000;

                // refresh mode (online/offline)
                RefreshMode mode = ((time - startTime) % delay == 0) ? RefreshMode.ONLINE_REFRESH : RefreshMode.OFFLINE_REFRESH;

                // don't refresh in the past...
                if (time <= defaultNextTime) {
                    // A missed refresh moves to the minute after now but keeps the mode chosen
                    // from the stored time. Example with start at minute 0, stored next at minute
                    // 1 and now at minute 3: time is first minute 2 (online, since 2 % 2 == 0),
                    // then moved to minute 4, still online.
                    time = (defaultNextTime + 60000) / 60000 * 60000;
                }

                // refresh time is past duration --> sleep mode
                if (time > endTime) {
                    mode = RefreshMode.SLEEP_MODE;
                }

                // Traced with defaults and start at minute 0, calls at each planned minute give
                // minute 1 offline, minute 2 online, and so on. A call at minute 10 yields minute
                // 11, past the end, so sleep mode; a call at minute 11 finds the window over and
                // cancels. The start time is written back so the window chosen on a first call
                // persists.
                scheduleAlarm(context, appWidgetId, time, mode);

                // save planned refresh time
                prefs.edit()
                        .putLong("starttime", startTime)
                        .putLong("nexttime", time)
                        .apply();
            }
        }
    }

    public static void cancelAll(Context context, int[] appWidgetIds) {
        if (appWidgetIds != null) {
            for (int appWidgetId : appWidgetIds) {
                cancelAlarm(context, appWidgetId);

                // reset planned refresh time and start time
                context.getSharedPreferences("widget.nearbydepartures.prefs." + appWidgetId, Context.MODE_PRIVATE).edit().clear().apply();
            }
        }
    }

    public static void reschedule(Context context, int[] appWidgetIds) {
        cancelAll(context, appWidgetIds);
        scheduleRefresh(context, appWidgetIds);
    }

    private static void scheduleAlarm(Context context, int appWidgetId, long time, RefreshMode mode) {
        Intent intent = buildRefreshIntent(context, appWidgetId);
        intent.putExtra("widget.nearbydepartures.refreshmode", mode != null ? mode.toString() : null);

        // All widgets share request code 0 and stay distinct through the data URI.
        // FLAG_CANCEL_CURRENT replaces a matching pending intent, so the new mode extra is used.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes any alarm already set for this widget before the new one is set.
        alarmManager.cancel(pendingIntent);

        setExactAlarm(alarmManager, time, pendingIntent);
    }

    private static void cancelAlarm(Context context, int appWidgetId) {
        // Builds the same action, component and data as scheduling, so it matches that widget's
        // alarm even without the mode extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, buildRefreshIntent(context, appWidgetId), PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
    }

    private static Intent buildRefreshIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, NearbyDeparturesWidgetReceiver.class);
        intent.setAction("widget.nearbydepartures.refresh");
        intent.putExtra("widget.nearbystations.id", appWidgetId);

        // Intent matching ignores extras, so putting the widget id into the data URI keeps each
        // widget's PendingIntent separate.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))); // ensure unique intent

        return intent;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setExactAlarm(AlarmManager alarmManager, long time, PendingIntent pendingIntent) {
        // RTC fires at the exact wall-clock time but does not wake a sleeping device; setExact
        // needs API 19.
        alarmManager.setExact(AlarmManager.RTC, time, pendingIntent);
    }
}
