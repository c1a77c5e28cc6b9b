/*
 * Holds the shared state of one station table. It picks which request and result LiveData of the
 * StationBoardModel to use from the grouped flag fixed at construction, and owns the view model,
 * text helper, requester and refresher built on them. Search steps report through the result
 * source: prepareSearch posts a loading resource and showError posts an error, both optionally
 * keeping the previous data. updateStationTable posts a success. The view model maps that result
 * source into UI state.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.Resource;
import de.talnolor.data.StationTable;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.location.StationBoardModel;
import de.talnolor.location.refresh.RefreshTrigger;
import de.talnolor.location.refresh.RequestRefresher;
import de.talnolor.utils.livedata.ThreadSafeLiveData;

public class StationTableController {

    @NonNull
    private final StationTableRequester locationProvider;
    private final StationTableTexts helper;

    final MutableLiveData<Boolean> loadingLive;
    final MutableLiveData<Boolean> groupedLive;
    final MutableLiveData<Boolean> emptyLive;
    final MutableLiveData<Boolean> fullLive;

    private final StationBoardModel dataSource;
    /**
     * Fixed at construction. It picks the primary or secondary pair in getRequestSource and
     * getResultSource, so one controller always uses the same pair.
     */
    private final boolean grouped;

    private final RequestRefresher refreshSource;
    final StationTableViewModel viewModel;

    public StationTableController(@NonNull Context context,
                                  @NonNull StationBoardModel dataSource,
                                  boolean grouped) {
        this.dataSource = dataSource;
        this.grouped = grouped;

        // The requester receives the application context rather than the context passed in.
        locationProvider = new StationTableRequester(this, context.getApplicationContext());
        helper = new StationTableTexts(context);

        // Each flag starts as false, and the view model's enabled states read them from that
        // start.
        loadingLive = new ThreadSafeLiveData<>(false);
        groupedLive = new ThreadSafeLiveData<>(false);
        emptyLive = new ThreadSafeLiveData<>(false);
        fullLive = new ThreadSafeLiveData<>(false);

        // Built after the data source and flags are set, because the view model's constructor
        // reads the request source, result source, flags and entry state through this controller.
        viewModel = new StationTableViewModel(this);
        // The refresher is handed the same request source the view model observes.
        refreshSource = new RequestRefresher(getRequestSource(),
                new RefreshTrigger(context));
    }

    /*
     * Provider
     */

    @NonNull
    public StationTableRequester getLocationProvider() {
        return locationProvider;
    }

    /*
     * Sources
     */

    MutableLiveData<StationTableRequestParams> getRequestSource() {
        // Both source getters branch on the same flag, so requests and results always come from
        // the matching pair.
        return grouped ? dataSource.getPrimaryRequest() : dataSource.getSecondaryRequest();
    }

    MutableLiveData<Resource<StationTable>> getResultSource() {
        return grouped ? dataSource.getPrimaryResult() : dataSource.getSecondaryResult();
    }

    public StationBoardSettings getStationState() {
        return dataSource.getSettings();
    }

    public EntryState getEntryState() {
        return dataSource.getEntryState();
    }

    /*
     * Viewmodel
     */

    @NonNull
    public StationTableViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    LiveData<Boolean> getLoadingLive() {
        return loadingLive;
    }

    @NonNull
    LiveData<Boolean> getGroupedLive() {
        return groupedLive;
    }

    @NonNull
    LiveData<Boolean> getEmptyLive() {
        return emptyLive;
    }

    @NonNull
    LiveData<Boolean> getFullLive() {
        return fullLive;
    }

    public StationTableTexts getHelper() {
        return helper;
    }

    public RequestRefresher getRefreshSource() {
        return refreshSource;
    }

    /*
     * Service
     */

    void prepareSearch(boolean keepData) {
        // Reuses the current data only when keepData is set and a result already exists, so a
        // table can stay shown while loading. postValue applies the value later on the main
        // thread, so getValue right after this may still return the old resource.
        Resource<StationTable> attachment = getResultSource().getValue();
        Resource<StationTable> result = Resource.loading((keepData && attachment != null) ? attachment.data : null);
        getResultSource().postValue(result);
    }

    /**
     * Like prepareSearch but with an error status and message. Without keepData or an earlier
     * result, the data is null.
     */
    final void showError(String message, boolean keepData) {
        Resource<StationTable> attachment = getResultSource().getValue();
        Resource<StationTable> result = Resource.error(message, (keepData && attachment != null) ? attachment.data : null);
        getResultSource().postValue(result);
    }

    void updateStationTable(StationTable result) {
        // A success replaces any earlier data outright, whatever keepData was in earlier calls.
        Resource<StationTable> lResult = Resource.success(result);
        getResultSource().postValue(lResult);
    }

}
