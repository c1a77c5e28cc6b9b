package de.talnolor.data.request.stationtable;

import android.content.Context;

import de.talnolor.app.ConfigProvider;

/**
 * Picks the request for a station board: offline-capable where print downloads are on.
 */
public class StationTableRequestFactory {

    public static StationTableRequest create(Context context, StationTableRequestParams params) {
        if (ConfigProvider.getInstance().isPrint2WebEnabled()) {
            return new OfflineCapableStationTableRequest(context, params);
        }
        return new StationTableRequest(context, params);
    }
}
