/*
 * Produces the help screen's state from a location lookup and the stored contacts. Location
 * outcomes are posted into locationResult, and chained transformations turn each one into a
 * LocatingResult, then into the locating flag and the status text. The text mapper also sets
 * loadingState. start asks for the last known location, requestLocation begins periodic updates,
 * and stop cancels the request and restores the service state saved when it began.
 */
package de.talnolor.emergencycontact.gethelp;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.support.annotation.NonNull;

import de.talnolor.data.DateTime;
import de.talnolor.emergencycontact.storage.EmergencyContactRepository;
import de.talnolor.emergencycontact.storage.room.Contact;
import de.talnolor.location.LocatingResult;
import de.talnolor.location.LocationFix2;
import de.talnolor.location.LocationProviderBase;
import de.talnolor.location.LocationState;
import de.talnolor.currentposition.CurrentPositionRequester;
import de.talnolor.location.request.LocationRequestParams;
import de.talnolor.utils.ContactList;
import de.talnolor.utils.TimeFormatter;

import java.util.concurrent.TimeUnit;

public class GetHelpViewModel {

    /**
     * A fix older than two minutes (120000 ms) is treated as stale. Updates are requested every 15
     * seconds (15000 ms).
     */
    private static final long locationTimeoutMs = TimeUnit.MINUTES.toMillis(2);
    private static final long locationUpdateIntervalMs = TimeUnit.SECONDS.toMillis(15);

    final LocationProviderBase locationService;
    final TimeFormatter timeFormatter;
    final EmergencyMessageFormatter messageFormatter;
    final CurrentPositionRequester locationProvider;
    final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    final MutableLiveData<LocationState> locationResult = new MutableLiveData<>();
    private final EmergencyContactRepository contactStorage;
    private final LiveData<LocatingResult> locationStateData;
    private final LiveData<Boolean> locatingFlag;
    private final LiveData<CharSequence> statusText;
    /**
     * Service state saved when a request starts. It is handed back to restoreState when the
     * request is stopped or a result arrives.
     */
    int lastRequestId;
    private LocationRequestParams locationListener;

    public GetHelpViewModel(
            @NonNull EmergencyMessageFormatter messageFormatter,
            @NonNull TimeFormatter timeFormatter,
            @NonNull LocationProviderBase locationService,
            @NonNull EmergencyContactRepository contactStorage,
            @NonNull CurrentPositionRequester locationProvider) {
        this.messageFormatter = messageFormatter;
        this.timeFormatter = timeFormatter;
        this.locationService = locationService;
        this.contactStorage = contactStorage;
        this.locationProvider = locationProvider;

        // switchMap re-subscribes on every new value, so the text and the flag follow the latest
        // location outcome. map and switchMap only compute while their result has an active
        // observer.
        locationStateData = Transformations.switchMap(locationResult, new LocationResultMapper(this));
        locatingFlag = Transformations.map(locationStateData, new LoadingStateMapper(this));
        statusText = Transformations.switchMap(locationStateData, new LocationTextMapper(this));
    }


    public void start() {
        // Cancels a request left from an earlier start before asking for the last location again.
        if (locationListener != null) {
            locationService.cancelRequest(locationListener);
        }
        locationService.requestLastLocation(new LastLocationCallback(this));
    }

    final void requestLocation() {
        locationResult.postValue(LocationState.locating());
        locationListener = new LocationRequestParams(new LocationCallback2(this));
        locationListener.setInterval(locationUpdateIntervalMs);
        // keep the service state so it can be restored when the request ends
        lastRequestId = locationService.getState();
        locationService.startRequest(locationListener);
    }

    final void onLocationReceived(@NonNull LocationFix2 locationFix) {
        // Despite its name, age holds the fix's timestamp in epoch milliseconds; the real age is
        // computed on the next step.
        long age = locationFix.getTimestamp().getMillis();
        // a fix older than the timeout is not reported, a fresh one is requested instead
        if (new DateTime().getMillis() - age > locationTimeoutMs) {
            // Example: a fix taken three minutes ago is 180000 ms old, over the 120000 ms limit,
            // so it is dropped and updates are requested. At 30000 ms it would be posted instead.
            requestLocation();
        } else {
            locationResult.postValue(LocationState.from(locationFix));
        }
    }

    public void stop() {
        if (locationListener != null) {
            locationService.cancelRequest(locationListener);
            locationService.restoreState(lastRequestId);
            // Clearing the field means a second stop does nothing, and the next start has nothing
            // to cancel.
            locationListener = null;
        }
    }

    public LiveData<CharSequence> getStatusText() {
        return statusText;
    }

    public LiveData<ContactList<Contact>> getContacts() {
        return contactStorage.getContacts();
    }

    public LiveData<Boolean> getLocating() {
        return locatingFlag;
    }

    public LiveData<Boolean> getLoadingState() {
        return loadingState;
    }
}
