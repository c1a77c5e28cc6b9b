/*
 * Holds the data of both boards of one station as LiveData: the request of each direction and its
 * result, plus one settings object and one EntryState that both directions share.
 */
package de.talnolor.location;

import android.arch.lifecycle.MutableLiveData;

import de.talnolor.data.Resource;
import de.talnolor.data.StationTable;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.location.stationtable.EntryState;
import de.talnolor.location.stationtable.StationBoardSettings;
import de.talnolor.utils.livedata.ThreadSafeLiveData;

/**
 * The two boards of a station: the primary pair is the departure board, the secondary pair the
 * arrival board, each a request and its result. Settings and entry state are shared.
 */
public class StationBoardModel {

    private final MutableLiveData<StationTableRequestParams> primaryRequest;
    private final MutableLiveData<StationTableRequestParams> secondaryRequest;
    /**
     * The results start without a value until one is set for a request; setValue on a plain
     * MutableLiveData must run on the main thread.
     */
    private final MutableLiveData<Resource<StationTable>> primaryResult = new MutableLiveData<>();
    private final MutableLiveData<Resource<StationTable>> secondaryResult = new MutableLiveData<>();
    private final StationBoardSettings settings;
    /**
     * One instance for both boards, so the state of entries is shared between departures and
     * arrivals.
     */
    private final EntryState entryState = new EntryState();

    public StationBoardModel(StationTableRequestParams departures, StationTableRequestParams arrivals,
                             StationBoardSettings settings) {
        // The request holders start with the given params, so observers get a request at once.
        primaryRequest = new ThreadSafeLiveData<>(departures);
        secondaryRequest = new ThreadSafeLiveData<>(arrivals);
        this.settings = settings;
    }

    public MutableLiveData<StationTableRequestParams> getPrimaryRequest() {
        return primaryRequest;
    }

    public MutableLiveData<StationTableRequestParams> getSecondaryRequest() {
        return secondaryRequest;
    }

    public MutableLiveData<Resource<StationTable>> getPrimaryResult() {
        return primaryResult;
    }

    public MutableLiveData<Resource<StationTable>> getSecondaryResult() {
        return secondaryResult;
    }

    public StationBoardSettings getSettings() {
        return settings;
    }

    public EntryState getEntryState() {
        return entryState;
    }
}
