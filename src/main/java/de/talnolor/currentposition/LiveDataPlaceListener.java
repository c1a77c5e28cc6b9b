/*
 * Adapts PlaceListener to LiveData by wrapping each place as a successful LocatingResult.
 */
package de.talnolor.currentposition;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import de.talnolor.data.MapItem;
import de.talnolor.location.LocatingResult;

/**
 * PlaceListener for CurrentPositionRequester that passes on positions to a liveData instance
 */
class LiveDataPlaceListener implements PlaceListener {

    final CurrentPositionRequester requester;

    final MutableLiveData liveData;

    LiveDataPlaceListener(CurrentPositionRequester requester, MutableLiveData liveData) {
        this.requester = requester;
        this.liveData = liveData;
    }

    @Override
    public void onPlaceResult(@NonNull MapItem place) {
        // Uses postValue rather than setValue, since the asynchronous path calls this on a worker
        // thread.
        liveData.postValue(LocatingResult.success(place));
    }
}
