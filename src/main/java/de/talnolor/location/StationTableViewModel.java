/*
 * Builds everything one station screen needs from a single request: it derives the request of the
 * other direction, makes one board model for both, and a board view model for each direction on
 * top of it that shares the product filter and option description. It also listens for board
 * results to fill in the station's coordinates when the request had none. StationTableLiveData
 * gets this model once all boards and the location exist.
 */
package de.talnolor.location;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;

import de.talnolor.data.MapItem;
import de.talnolor.data.Resource;
import de.talnolor.data.StationTable;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.location.info.InfoHeaderViewModel;
import de.talnolor.location.options.OptionDescription;
import de.talnolor.location.stationtable.ProductFilterViewModel;
import de.talnolor.location.stationtable.StationBoardSettings;
import de.talnolor.location.stationtable.StationBoardViewModel;
import de.talnolor.utils.livedata.ThreadSafeLiveData;

/**
 * The data of one station screen: the departure and arrival boards of the requested station, their
 * settings, the product filter and the station header.
 */
public class StationTableViewModel {

    private final StationBoardSettings settings;
    private final ProductFilterViewModel productFilter;
    private final StationBoardModel boardModel;
    private final StationBoardViewModel departureBoard;
    private final StationBoardViewModel arrivalBoard;
    private final MutableLiveData<MapItem> location;
    private final MutableLiveData<StationTableRequestParams> requestParams;
    private final InfoHeaderViewModel headerInfo;
    private final StationTableLiveData liveData;

    /**
     * @param settings the board settings, or null for the ones stored on the device
     * @param params   the request; the other direction is asked with the same station and time
     */
    public StationTableViewModel(Context context, @Nullable StationBoardSettings settings,
                                 StationTableRequestParams params, @Nullable InfoHeaderViewModel headerInfo) {
        // Everything below uses this field, not the parameter, so a null parameter still gives all
        // parts the same stored settings.
        this.settings = settings != null ? settings : new StationBoardSettings(context);
        productFilter = new ProductFilterViewModel(context);
        // Departures are always the primary pair and arrivals the secondary one, whatever
        // direction the request asked for.
        boardModel = new StationBoardModel(forDirection(params, true), forDirection(params, false), this.settings);
        // One description serves both boards, so their option text comes from the same settings
        // and filter.
        OptionDescription description = new OptionDescription(context, this.settings, productFilter);
        departureBoard = new StationBoardViewModel(boardModel, true, productFilter, description);
        arrivalBoard = new StationBoardViewModel(boardModel, false, productFilter, description);
        // This holds the same MapItem object as the request, so place updates the request's
        // location too.
        location = new ThreadSafeLiveData<>(params.getLocation());
        requestParams = new ThreadSafeLiveData<>(params);
        this.headerInfo = headerInfo;
        // Built last of the parts, after the boards, location and header it may read.
        liveData = new StationTableLiveData(this, headerInfo);
        Observer<Resource<StationTable>> stationFound = new Observer<Resource<StationTable>>() {
            @Override
            public void onChanged(@Nullable Resource<StationTable> result) {
                // Results without data or without a station location, such as loading or error
                // ones, are passed over.
                if (result != null && result.data != null && result.data.getLocation() != null) {
                    place(result.data.getLocation());
                }
            }
        };
        // observeForever ties the observer to no lifecycle, so it runs on each result of either
        // board.
        boardModel.getPrimaryResult().observeForever(stationFound);
        boardModel.getSecondaryResult().observeForever(stationFound);
    }

    /**
     * A station asked for by name or id only gets its position from the first board that arrives
     * (for the map and the station info).
     */
    private void place(MapItem station) {
        MapItem asked = location.getValue();
        // Coordinates of 0, 0 mean the station came without a position; once filled from the first
        // board they are not zero, so later results change nothing.
        if (asked != null && asked.getGeoX() == 0 && asked.getGeoY() == 0) {
            asked.setGeoPoint(station.getGeoX(), station.getGeoY());
            // The object itself was changed in place; setting it again is what lets observers of
            // the location hear of it.
            location.setValue(asked);
        }
    }

    /**
     * For example, an arrival request gives a new departure request with the same station, time
     * and filter, while the arrival side keeps the given object.
     */
    private static StationTableRequestParams forDirection(StationTableRequestParams params, boolean departure) {
        if (params.isDeparture() == departure) {
            return params;
        }
        StationTableRequestParams other = new StationTableRequestParams(params.getLocation(), params.getTime(), departure);
        // The filter is copied so both directions show the same products.
        other.setFilter(params.getFilter());
        return other;
    }

    public StationTableLiveData getLiveData() {
        return liveData;
    }

    public StationBoardSettings getSettings() {
        return settings;
    }

    public ProductFilterViewModel getProductFilter() {
        return productFilter;
    }

    /**
     * True gives the departure board, false the arrival board.
     */
    public StationBoardViewModel getBoardViewModel(boolean departure) {
        return departure ? departureBoard : arrivalBoard;
    }

    public LiveData<MapItem> getLocation() {
        return location;
    }

    /**
     * Always the request as given, not the one derived for the other direction.
     */
    public LiveData<StationTableRequestParams> getRequestParams() {
        return requestParams;
    }

    public LiveData<Resource<StationTable>> getDepartureData() {
        return boardModel.getPrimaryResult();
    }

    public LiveData<Resource<StationTable>> getArrivalData() {
        return boardModel.getSecondaryResult();
    }

    @Nullable
    public InfoHeaderViewModel getHeaderInfo() {
        return headerInfo;
    }
}
