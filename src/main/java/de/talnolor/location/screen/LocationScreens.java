package de.talnolor.location.screen;

import android.content.Context;

import de.talnolor.app.ScreenNavigation;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.location.StationTableOverviewFragment;
import de.talnolor.location.StationTableScreenFactory;

/**
 * Opens the screens of a location.
 */
public class LocationScreens {

    /**
     * Shows the station screen (board and info) for the request.
     *
     * @return false when the request names no station
     */
    public static boolean open(Context context, ScreenNavigation navigation, StationTableRequestParams params) {
        if (!params.isValid()) {
            return false;
        }
        StationTableOverviewFragment screen = StationTableScreenFactory.createScreen(context, null, null, params);
        navigation.showScreen(screen, null, 7);
        return true;
    }
}
