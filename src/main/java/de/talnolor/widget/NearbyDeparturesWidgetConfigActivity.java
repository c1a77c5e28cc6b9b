/*
 * A widget configuration activity with no start screen of its own: handleIntent reads the widget
 * id and posts the station picker, and the picked station comes back through onLocationPicked. A
 * picked station is saved under the widget id in the widget data cache and an update broadcast is
 * sent to the receiver.
 */
package de.talnolor.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import de.talnolor.android.R;
import de.talnolor.android.StationPickerTask;
import de.talnolor.data.MapItem;
import de.talnolor.input.location.LocationPickedListener;
import de.talnolor.main.TalnolorApp;
import de.talnolor.utils.AppInfo;
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;
import de.talnolor.widget.utils.WidgetDataCache;

/**
 * The configuration of a new nearby-departures widget: the user picks its station in the stop
 * picker; then the widget is updated. Leaving without a station cancels the widget.
 */
public class NearbyDeparturesWidgetConfigActivity extends TalnolorApp implements LocationPickedListener {

    private int appWidgetId;

    @Override
    public boolean handleIntent() {
        // Started without the extra, the id is AppWidgetManager.INVALID_APPWIDGET_ID.
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        setInitialScreenEnabled(false);
        // Set before the picker opens, so the cancelled result stands unless a station is picked;
        // the result intent carries the widget id.
        setResult(RESULT_CANCELED, getResultIntent());
        AppInfo.postOnUiThread(new StationPickerTask(this, true, getString(R.string.haf_widget_station_hint),
                getString(R.string.haf_widget_nearby_departures)));
        return true;
    }

    @Override
    public void onLocationPicked(MapItem location, int buttonId) {
        if (location != null) {
            new WidgetDataCache(this).saveStation(appWidgetId, location);
            // Sends the update for just this widget id, so the receiver loads and draws it right
            // away.
            sendBroadcast(new Intent(this, NearbyDeparturesWidgetReceiver.class)
                    .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId}));
            setResult(RESULT_OK, getResultIntent());
        }
        // Finishes in both cases; a null location keeps the cancelled result.
        finish();
    }

    private Intent getResultIntent() {
        return new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    }
}
