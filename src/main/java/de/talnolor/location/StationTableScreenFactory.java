/*
 * Builds a StationTableOverviewFragment for a station, ready to be added. The first overload turns
 * a MapItem and optional time settings into StationTableRequestParams. The second overload creates
 * the header and station table view models, injects them, and chooses the tabs. It finishes with
 * showTabs, which must run while the fragment is not yet attached.
 */
package de.talnolor.location;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.ConfigProvider;
import de.talnolor.app.MainConfig;
import de.talnolor.data.MapItem;
import de.talnolor.data.TimeSettings;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.framework.ScreenCallback;
import de.talnolor.location.info.InfoHeaderViewModel;

public class StationTableScreenFactory {
    public static StationTableOverviewFragment createScreen(@NonNull Context context,
                                                            @Nullable ScreenCallback screenCallback,
                                                            @NonNull TabRequest tabRequest,
                                                            @NonNull MapItem stationToDisplay,
                                                            @Nullable TimeSettings timeSettings
    ) {
        // Null time settings stay null when REQUEST_NOW_SETS_NOW_MODE is true, its default. Only
        // when that flag is false is a new TimeSettings created instead.
        if (timeSettings == null && !ConfigProvider.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            timeSettings = new TimeSettings();
        }

        StationTableRequestParams productRequestParams =
                new StationTableRequestParams(stationToDisplay, timeSettings, true);

        return createScreen(context, screenCallback, tabRequest, productRequestParams);
    }

    public static StationTableOverviewFragment createScreen(@NonNull Context context,
                                                            @Nullable ScreenCallback screenCallback,
                                                            @Nullable TabRequest tabRequest,
                                                            @NonNull StationTableRequestParams productRequestParams
    ) {
        StationTableOverviewFragment stationTable = new StationTableOverviewFragment();
        stationTable.setScreenCallback(screenCallback);

        // The header view model is built for the request's location and shared through
        // StationTableViewModel with the info tab and the header observers.
        InfoHeaderViewModel infoHeader =
                new InfoHeaderViewModel(context, productRequestParams.getLocation());

        StationTableViewModel stationTableViewModel =
                new StationTableViewModel(context, null,
                        productRequestParams, infoHeader);

        // The view model must be set before showTabs, which posts the initial tab to its LiveData.
        stationTable.setStationTableViewModel(stationTableViewModel);

        // Board tabs are offered for location types 1 and 99, or for all types when configured,
        // unless the app is set to station info only. Any other case gets an info-only request.
        if ((productRequestParams.getLocation().getType() == 1 || productRequestParams.getLocation().getType() == 99 || MainConfig.getInstance()
                .isStationTableForAllLocationTypes())
                && !MainConfig.getInstance().isStationInfoOnly()) {
            // A caller's tab request is kept as is. Without one, the request is built from INFO
            // when SHOW_INFO_TAB_FIRST is set, otherwise from DEPARTURE or ARRIVAL according to
            // isDeparture().
            if (tabRequest == null) {
                if (ConfigProvider.getInstance().getBoolean("SHOW_INFO_TAB_FIRST", false)) {
                    tabRequest = new TabRequest(TabType.INFO);
                } else {
                    tabRequest = new TabRequest(productRequestParams.isDeparture() ? TabType.DEPARTURE
                            : TabType.ARRIVAL);
                }
            }

        } else {
            // Here any caller request is replaced: INFO is the only tab and it is selected.
            tabRequest = new TabRequest(new TabType[]{TabType.INFO}, TabType.INFO);
        }

        stationTable.showTabs(tabRequest);

        return stationTable;
    }
}
