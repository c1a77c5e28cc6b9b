/*
 * Derives the UI-facing LiveData of a station table from the controller's request source, result
 * source, flags and entry state. Simple values come from Transformations.map with the mapper
 * classes. The title and the entry table are MediatorLiveData fed by observers that reread the
 * current source values themselves. buildEntry turns a StationTable into an EntryTable: it builds
 * the entry list for the selected or default capacity and computes two flags from the current
 * request. All wiring happens once in the constructor, so the controller's sources must exist
 * before it runs.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Transformations;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.board.list.EntryListBuilder;
import de.talnolor.data.DateTime;
import de.talnolor.data.Product3;
import de.talnolor.data.Resource;
import de.talnolor.data.ResourceStatus;
import de.talnolor.data.StationTable;
import de.talnolor.data.Stop;
import de.talnolor.data.request.stationtable.StationTableRequestParams;
import de.talnolor.location.stationtable.entries.EntryTable;
import de.talnolor.utils.EntryTimeUtils;
import de.talnolor.utils.livedata.AllTrueLiveData;

import java.util.Collections;
import java.util.List;

public class StationTableViewModel {

    @NonNull final StationTableController controller;

    private final LiveData<StationTable> locationLive;
    private final LiveData<String> scrollTextLive;
    private final LiveData<String> printTextLive;

    private final LiveData<ResourceStatus> stateLive;
    final MediatorLiveData<String> titleLive;
    private final LiveData<Boolean> emptyLive;
    private final AllTrueLiveData primaryEnabled;
    private final AllTrueLiveData secondaryEnabled;

    final MediatorLiveData<EntryTable> entriesLive;

    public StationTableViewModel(@NonNull StationTableController controller) {
        this.controller = controller;

        locationLive = Transformations.map(controller.getResultSource(), new LocationMapper(this));
        titleLive = new MediatorLiveData<>();
        // Both sources get an observer that reads request and result itself, so the title is
        // recomputed when either one changes.
        titleLive.addSource(getRequestLive(), new TitleUpdateObserver(this));
        titleLive.addSource(controller.getResultSource(), new TitleUpdateObserver(this));

        stateLive = Transformations.map(controller.getResultSource(), new StationStateMapper(this));

        emptyLive = Transformations.map(controller.getResultSource(), new EmptyResultMapper(this));

        LiveData<Boolean> usable = Transformations.map(controller.getRequestSource(), new RequestUsableMapper(this));
        // getStationState returns stateLive, so stateLive must be assigned before this line.
        LiveData<Boolean> loaded = Transformations.map(getStationState(), new NotLoadingMapper(this));

        // Both enabled states combine the usable and not-loading inputs with the controller's
        // loading flag. Primary adds the grouped flag; secondary adds the empty flag instead.
        primaryEnabled = new AllTrueLiveData(usable, loaded, controller.getLoadingLive(),
                controller.getGroupedLive());
        secondaryEnabled = new AllTrueLiveData(usable, loaded, controller.getLoadingLive(),
                controller.getEmptyLive());

        scrollTextLive = Transformations.map(getRequestLive(), new ScrollButtonTextMapper(this));
        printTextLive = Transformations.map(getRequestLive(), new PrintButtonTextMapper(this));

        entriesLive = new MediatorLiveData<>();
        // One observer serves both sources, so either a new result or a change of the selected
        // capacity rebuilds the entry table.
        EntryTableObserver observer = new EntryTableObserver(this);
        entriesLive.addSource(controller.getResultSource(), observer);
        entriesLive.addSource(controller.getEntryState().getSelected(), observer);
    }

    /*
     * Build
     */

    @NonNull
    public EntryTable buildEntry(@Nullable StationTable location) {
        // A null location yields an EntryTable with an empty list, and both flags come out false.
        List<Product3> entries = Collections.emptyList();
        if (location != null) {
            int capacity = 0;
            // The selected capacity takes priority over the default; with neither set, 0 is passed
            // to the builder.
            if (controller.getEntryState().getSelected().getValue() != null) {
                capacity = controller.getEntryState().getSelected().getValue();
            } else if (controller.getEntryState().getDefault().getValue() != null) {
                capacity = controller.getEntryState().getDefault().getValue();
            }

            entries = new EntryListBuilder().build(location, capacity);
        }

        // The list is wrapped as unmodifiable, so it cannot be changed through the EntryTable.
        return new EntryTable(location, Collections.<Product3>unmodifiableList(entries),
                hasUnavailableEntry(entries), hasValidTime(entries));
    }

    private boolean hasUnavailableEntry(@NonNull List<Product3> entries) {
        // A null request gives a null time and counts as forward; how a null time matches is left
        // to EntryTimeUtils. The loop stops at the first mismatch, so one mismatching entry among
        // ten is enough to return true.
        DateTime current = getRequestLive().getValue() != null ?
                getRequestLive().getValue().getTime() : null;
        boolean forward = isForwardRequest();
        for (Product3 entry:entries) {
            if (!EntryTimeUtils.matchesRequestTime(entry, current, forward)) {
                return true;
            }
        }
        return false;
    }

    private boolean isForwardRequest() {
        // A missing request counts as forward, matching the button text mappers.
        return getRequestLive().getValue() == null ||
                getRequestLive().getValue().isForward();
    }

    private boolean hasValidTime(@NonNull List<Product3> entries) {
        // Without request parameters, no entry counts as having a valid time.
        if (getRequestLive().getValue() == null) {
            return false;
        }

        boolean forward = isForwardRequest();
        for (Product3 entry:entries) {
            Stop time = entry.getStop();
            // Forward requests check the departure time and others check the arrival time;
            // negative values do not count. A single qualifying entry is enough to return true.
            if (forward ? time.getDepartureTime() >= 0 : time.getArrivalTime() >= 0) {
                return true;
            }
        }
        return false;
    }

    /*
     * Refresh
     */

    public LiveData<StationTableRequestParams> getRequestLive() {
        return controller.getRequestSource();
    }

    /**
     * Reposts the current request unchanged, so every observer of the request source runs again,
     * including the mapped texts, the usable flag and the title.
     */
    public void invalidate() {
        controller.getRequestSource().postValue(controller.getRequestSource()
                .getValue());
    }

    /*
     * Interface
     */

    @NonNull
    public LiveData<Resource<StationTable>> getLocationResult() {
        return controller.getResultSource();
    }

    @NonNull
    public LiveData<StationTable> getLocationLive() {
        return locationLive;
    }

    @NonNull
    public LiveData<String> getTitle() {
        return titleLive;
    }

    public LiveData<ResourceStatus> getStationState() {
        return stateLive;
    }

    public LiveData<Boolean> getPrimaryEnabled() {
        return primaryEnabled;
    }

    public LiveData<Boolean> getSecondaryEnabled() {
        return secondaryEnabled;
    }

    /*
     * Print2Web
     */

    public LiveData<Boolean> getPrint2WebDownload() {
        return controller.getFullLive();
    }

    public LiveData<Boolean> getPrint2WebUpdate() {
        return controller.getLoadingLive();
    }

    /*
     * Status
     */

    @NonNull
    public LiveData<Boolean> getLoadingState() {
        return controller.getGroupedLive();
    }

    @NonNull
    public LiveData<Boolean> getErrorState() {
        return controller.getEmptyLive();
    }

    @NonNull
    public LiveData<Boolean> getEmptyState() {
        return emptyLive;
    }

    /*
     * Action
     */

    @NonNull
    public LiveData<String> getScrollButtonText() {
        return scrollTextLive;
    }

    @NonNull
    public LiveData<String> getPrintButtonText() {
        return printTextLive;
    }

    /*
     * Entry
     */

    @NonNull
    public LiveData<EntryTable> getEntries() {
        return entriesLive;
    }

}
