package de.talnolor.widget.services;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.google.gson.Gson;

import java.nio.charset.Charset;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.MapItem;
import de.talnolor.data.Product3;
import de.talnolor.data.StationTable;
import de.talnolor.utils.StationTableUtils;
import de.talnolor.utils.TimeSource;
import de.talnolor.widget.utils.RefreshMode;
import de.talnolor.widget.utils.WidgetAlarmScheduler;
import de.talnolor.widget.utils.WidgetDataCache;
import de.talnolor.widget.utils.WidgetDataLoader;

/**
 * The nearby-departures widget: the next departures at the station its configuration picked, as
 * countdowns. An update (placing the widget, the configuration, a tap on it) loads them and starts a
 * new window of refresh alarms; each alarm loads anew or only redraws, as its mode says, and plans
 * the next; the last one puts the widget to sleep until it is tapped.
 */
public class NearbyDeparturesWidgetReceiver extends AppWidgetProvider {

    static final String ACTION_REFRESH = "widget.nearbydepartures.refresh";
    private static final int MAX_DEPARTURES = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_REFRESH.equals(intent.getAction())) {
            super.onReceive(context, intent);
            return;
        }
        int[] appWidgetIds = {intent.getIntExtra("widget.nearbystations.id", AppWidgetManager.INVALID_APPWIDGET_ID)};
        RefreshMode mode = RefreshMode.valueOf(intent.getStringExtra("widget.nearbydepartures.refreshmode"));
        if (mode == RefreshMode.SLEEP_MODE) {
            WidgetAlarmScheduler.cancelAll(context, appWidgetIds);
        } else {
            WidgetAlarmScheduler.scheduleRefresh(context, appWidgetIds);
        }
        update(context, appWidgetIds, mode);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetAlarmScheduler.reschedule(context, appWidgetIds);
        update(context, appWidgetIds, RefreshMode.ONLINE_REFRESH);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        WidgetAlarmScheduler.cancelAll(context, appWidgetIds);
    }

    /**
     * Loads (online) and draws the widgets on a thread of their own; the loader blocks.
     */
    private void update(final Context context, final int[] appWidgetIds, final RefreshMode mode) {
        final PendingResult result = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                WidgetDataCache cache = new WidgetDataCache(context);
                for (int appWidgetId : appWidgetIds) {
                    if (mode == RefreshMode.ONLINE_REFRESH) {
                        new WidgetDataLoader(context, cache).load(appWidgetId, cache.getStation(appWidgetId));
                    }
                    AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId,
                            buildViews(context, cache, appWidgetId, mode));
                }
                result.finish();
            }
        }).start();
    }

    static RemoteViews buildViews(Context context, WidgetDataCache cache, int appWidgetId, RefreshMode mode) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.haf_widget_nearby_departures);
        MapItem station = cache.getStation(appWidgetId);
        views.setTextViewText(R.id.haf_widget_station, station != null ? station.getName() : "");
        views.setTextViewText(R.id.haf_widget_departures, mode == RefreshMode.SLEEP_MODE
                ? context.getString(R.string.haf_widget_sleeping) : getDeparturesText(context, cache.getResponse(appWidgetId)));

        // a tap updates the widget: a new load and a new window of refreshes
        Intent tap = new Intent(context, NearbyDeparturesWidgetReceiver.class)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        views.setOnClickPendingIntent(R.id.haf_widget_root,
                PendingIntent.getBroadcast(context, appWidgetId, tap, PendingIntent.FLAG_UPDATE_CURRENT));
        return views;
    }

    /**
     * One line per departure still to come ("5 min  S1 → Airport"), from the saved board.
     */
    private static String getDeparturesText(Context context, byte[] response) {
        StringBuilder text = new StringBuilder();
        if (response != null) {
            StationTable table = new Gson().fromJson(new String(response, Charset.forName("UTF-8")), StationTable.class);
            int today = new DateTime(TimeSource.getInstance().currentTimeMillis()).getDays();
            for (int i = 0, shown = 0; i < table.getEntryCount() && shown < MAX_DEPARTURES; i++) {
                Product3 entry = table.getEntry(i);
                int stopTime = (entry.getDate().getDays() - today) * 1440 + entry.getStop().getDepartureTime();
                int minutes = StationTableUtils.getCountdownMinutes(stopTime, true);
                if (minutes >= 0 && !entry.isCancelled()) {
                    text.append(shown++ > 0 ? "\n" : "").append(context.getString(R.string.haf_widget_departure,
                            minutes, entry.getName(), entry.getDirection()));
                }
            }
        }
        return text.length() > 0 ? text.toString() : context.getString(R.string.haf_widget_no_departures);
    }
}
