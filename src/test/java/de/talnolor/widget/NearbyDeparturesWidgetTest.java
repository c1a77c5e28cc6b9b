/*
 * Tests the nearby-departures widget end to end against the local timetable server. The config
 * activity opens a station picker dialog, and picking a suggestion returns RESULT_OK and draws the
 * widget; from then on, refreshes are driven by alarms whose saved intents carry the widget id and
 * a refresh mode. The second test sets the saved refresh window directly to show that a refresh at
 * its end plans a SLEEP_MODE alarm, and that firing it leaves a tap prompt, no alarm and empty
 * window preferences.
 */
package de.talnolor.widget;

import static de.talnolor.TestSupport.await;
import static de.talnolor.TestSupport.find;
import static de.talnolor.TestSupport.resetSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import de.talnolor.android.R;
import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.MapItem;
import de.talnolor.location2.FusedLocationProvider;
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;
import de.talnolor.widget.utils.WidgetDataCache;
import localserver.TimetableServer;

/**
 * The nearby-departures widget is configured with a station from the search suggestions, shows
 * its departures and refreshes by alarm in the mode the scheduler chose.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class)
public class NearbyDeparturesWidgetTest {

    /**
     * Fresh per test from setUp; alarms is the Robolectric shadow, so scheduled alarms can be
     * inspected and fired without waiting.
     */
    private Application app;
    private AppWidgetManager widgets;
    private ShadowAlarmManager alarms;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class; both tests need it for suggestions and departures.
        TimetableServer.startOnce();
    }

    @Before
    public void setUp() throws Exception {
        // Drops the FusedLocationProvider singleton, so location state from an earlier test does
        // not carry over.
        resetSingletons(FusedLocationProvider.class);
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Binds the id to the widget receiver, as the launcher would, so the widget manager will keep
     * views for it.
     */
    private int addWidget(int appWidgetId) {
        shadowOf(widgets).bindAppWidgetId(appWidgetId, new ComponentName(app, NearbyDeparturesWidgetReceiver.class));
        return appWidgetId;
    }

    /**
     * Gives "" while no views exist yet, so await() can poll before the first draw without a null
     * check.
     */
    private String widgetText(int appWidgetId, int viewId) {
        View view = shadowOf(widgets).getViewFor(appWidgetId);
        return view == null ? "" : ((TextView) view.findViewById(viewId)).getText().toString();
    }

    @Test
    public void configuredWidgetShowsTheStationsDepartures() {
        int id = addWidget(42);
        NearbyDeparturesWidgetConfigActivity config = Robolectric.buildActivity(NearbyDeparturesWidgetConfigActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
                .setup().get();
        // Lets the activity finish setup, so the picker dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView suggestions = find(picker, ListView.class);
        find(picker, EditText.class).setText("Market");
        // Suggestions load asynchronously from the server; the click below needs exactly one row
        // to be there first.
        await(() -> suggestions.getCount() == 1);
        suggestions.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // Departures arrive after the result is set, so the test waits for a " min " entry before
        // reading the station name.
        await(() -> widgetText(id, R.id.haf_widget_departures).contains(" min "));
        assertEquals("Market Square", widgetText(id, R.id.haf_widget_station));

        // a new window of refreshes: the first alarm at the next whole minute only redraws
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Rounds the current time down to a whole minute and adds one; for example 90,000 ms gives
        // 90000 / 60000 = 1, then (1 + 1) × 60000 = 120,000 ms.
        assertEquals((System.currentTimeMillis() / 60000 + 1) * 60000, alarm.getTriggerAtMs());
        Intent refresh = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(id, refresh.getIntExtra("widget.nearbystations.id", 0));
        assertEquals("OFFLINE_REFRESH", refresh.getStringExtra("widget.nearbydepartures.refreshmode"));
    }

    @Test
    public void refreshPastTheWindowPutsTheWidgetToSleep() {
        int id = addWidget(43);
        new WidgetDataCache(app).saveStation(id, new MapItem("Harbour"));
        // The current time rounded down to a whole minute, so the window times and the expected
        // alarm line up exactly.
        long minute = System.currentTimeMillis() / 60000 * 60000;
        SharedPreferences window = app.getSharedPreferences("widget.nearbydepartures.prefs." + id, Context.MODE_PRIVATE);
        // A window that started ten minutes ago and whose next refresh is due now, which puts this
        // refresh at the end of the window.
        window.edit().putLong("starttime", minute - 10 * 60000).putLong("nexttime", minute).commit();

        // an offline refresh draws what is saved (nothing yet) and plans the last alarm: sleep
        app.sendBroadcast(new Intent(app, NearbyDeparturesWidgetReceiver.class).setAction("widget.nearbydepartures.refresh")
                .putExtra("widget.nearbystations.id", id).putExtra("widget.nearbydepartures.refreshmode", "OFFLINE_REFRESH"));
        await(() -> widgetText(id, R.id.haf_widget_departures).equals("No departures"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The next alarm is one minute after the due time, and its mode is sleep, not another
        // refresh.
        assertEquals(minute + 60000, alarm.getTriggerAtMs());
        assertEquals("SLEEP_MODE", shadowOf(alarm.operation).getSavedIntent().getStringExtra("widget.nearbydepartures.refreshmode"));

        alarms.fireAlarm(alarm);
        // Sleep mode swaps the departure list for a tap prompt, plans no further alarm and clears
        // the window preferences.
        await(() -> widgetText(id, R.id.haf_widget_departures).equals("Tap to show the departures"));
        assertNull(alarms.peekNextScheduledAlarm());
        assertTrue(window.getAll().isEmpty());
    }
}
