/*
 * Serves the ACTION_GET_STOP request from another app. It opens a station picker with the title,
 * hint and current-position filter from the intent. It then returns the picked station's name, id
 * and coordinates as the activity result and finishes.
 */
package de.talnolor.android;

import android.content.Intent;

import de.talnolor.data.MapItem;
import de.talnolor.input.location.LocationPickedListener;
import de.talnolor.main.TalnolorApp;
import de.talnolor.utils.AppInfo;

public class StationFinder extends TalnolorApp implements LocationPickedListener {
    @Override
    public boolean handleIntent() {
        Intent i = getIntent();
        if (i != null && i.getAction() != null) {
            if (!"de.talnolor.android.ACTION_GET_STOP".equals(i.getAction())) {
                return false;
            }
            setInitialScreenEnabled(false);
            // Result 0 is Activity.RESULT_CANCELED, so the caller sees a cancel unless a station
            // is picked; clearing the action next keeps this intent from being handled again.
            setResult(0, new Intent());
            i.setAction(null);
            String title = i.getStringExtra("showtitle");
            String hint = i.getStringExtra("showhint");
            boolean excludes = i.getBooleanExtra("filter.currentPos", false);
            AppInfo.postOnUiThread(new StationPickerTask(this, excludes, hint, title));
            return true;
        }
        return false;
    }

    @Override
    public void onLocationPicked(MapItem itm, int buttonId) {
        Intent data = new Intent();
        // Only type 1 items count as a pick. A null item or any other type finishes with the
        // cancel code 0, while a pick finishes with -1, which is Activity.RESULT_OK.
        if (itm == null || itm.getType() != 1) {

            setResult(0, data);
            finish();
            return;
        }

        data.putExtra("station.name", itm.getName());
        data.putExtra("station.id", itm.getId());
        data.putExtra("station.geo.x", itm.getGeoX());
        data.putExtra("station.geo.y", itm.getGeoY());
        setResult(-1, data);
        finish();
    }
}
