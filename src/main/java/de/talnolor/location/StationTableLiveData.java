/*
 * Holds the LiveData that tie the station table's tab selection to its header, filter and map
 * state. tabSelection drives everything. A ModeSwitchObserver on the stationInfo mediator rewires
 * header and filter sources per tab. productFilterVisible and getProductFilterData derive from
 * tabSelection, and infoVisible derives from stationInfo. Mediator sources and Transformations run
 * only while something observes them, so nothing here updates until the fragment subscribes.
 */
package de.talnolor.location;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.support.annotation.Nullable;

import de.talnolor.app.ConfigProvider;
import de.talnolor.data.DataPair;
import de.talnolor.data.ProductFilterList;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.location.info.InfoHeaderViewModel;
import de.talnolor.utils.livedata.ThreadSafeLiveData;

public class StationTableLiveData {

    final MutableLiveData<TabType> tabSelection = new MutableLiveData<>();
    final StationTableViewModel stationTableViewModel;
    /**
     * Starts false. The menu's map and list actions post true and false to it, and LivemapObserver
     * shows or hides the live map from it.
     */
    private final MutableLiveData<Boolean> productFilterEnabled =
            new ThreadSafeLiveData<>(false);
    /**
     * Emits the header for the current tab. For departure and arrival, board data feeds it through
     * headerObserver. For the info tab, ModeSwitchObserver sets headerInfo directly.
     */
    MediatorLiveData<InfoHeaderViewModel> stationInfo = new MediatorLiveData<>();
    final StationInfoSourceObserver headerObserver = new StationInfoSourceObserver(this);
    final InfoHeaderViewModel headerInfo;
    final MediatorLiveData<Boolean> filterSelected;
    final FilterSourceObserver filterObserver = new FilterSourceObserver(this);
    final LiveData<Boolean> productFilterVisible;
    private final LiveData<Boolean> infoVisible;

    public StationTableLiveData(StationTableViewModel stationTableViewModel,
                                @Nullable InfoHeaderViewModel headerInfo) {
        this.stationTableViewModel = stationTableViewModel;
        this.headerInfo = headerInfo;

        //dynamically switch station info text depending on tab selection
        stationInfo.addSource(tabSelection, new ModeSwitchObserver(this));
        // A null tab maps to null. Otherwise the filter is visible on every board tab, and on the
        // info tab only when the config value is STATION.
        productFilterVisible = Transformations.map(tabSelection,
                (TabType tabType) -> {
                    if (tabType == null) {
                        return null;
                    }

                    return "STATION".equals(
                            ConfigProvider.getInstance().getString("STATION_TABLE_PRODUCT_FILTER_VISIBILITY"))
                            || tabType != TabType.INFO;
                });

        filterSelected = new MediatorLiveData<>();

        // A separate FilterSourceObserver instance is used here. ModeSwitchObserver adds the board
        // sources with the shared filterObserver field instead.
        filterSelected.addSource(productFilterVisible, new FilterSourceObserver(this));

        // True whenever a header is set, so the location head is visible only while stationInfo
        // holds one.
        infoVisible = Transformations.map(stationInfo, (InfoHeaderViewModel input) -> (input != null));
    }

    public LiveData<DataPair<ProductFilterList>> getProductFilterData() {
        // switchMap swaps the source on each tab change, and each call builds a new LiveData.
        // DEPARTURE uses the departure board. INFO uses it too while departure data is still null.
        // ARRIVAL, and INFO once departure data exists, use the arrival board. A null tab leaves
        // the result without a source.
        return Transformations.switchMap(tabSelection, (TabType value) -> {
            if (value == null) {
                return null;
            }

            return stationTableViewModel.getBoardViewModel(
                    value == TabType.DEPARTURE ||
                            (value == TabType.INFO &&
                                    stationTableViewModel.getDepartureData().getValue() == null))
                    .getProductFilterDataUnpaired();
        });
    }

    public MutableLiveData<TabType> getTabSelection() {
        return tabSelection;
    }

    public LiveData<InfoHeaderViewModel> getStationInfo() {
        return stationInfo;
    }

    public LiveData<StationTableRequestParams> getProductSelection() {
        return stationTableViewModel.getRequestParams();
    }

    public LiveData<Boolean> getProductFilterVisible() {
        return productFilterVisible;
    }

    public MediatorLiveData<Boolean> getFilterSelected() {
        return filterSelected;
    }

    public MutableLiveData<Boolean> getProductFilterEnabled() {
        return productFilterEnabled;
    }

    public LiveData<Boolean> getInfoVisible() {
        return infoVisible;
    }
}
