package de.talnolor.location.refresh;

import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.data.request.stationtable.StationTableRequestParams;

/**
 * Gives a board's request again each time the trigger fires, so the board can load it anew.
 */
public class RequestRefresher extends MediatorLiveData<StationTableRequestParams> {

    public RequestRefresher(final MutableLiveData<StationTableRequestParams> requestSource, RefreshTrigger trigger) {
        addSource(trigger, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long time) {
                if (requestSource.getValue() != null) {
                    setValue(requestSource.getValue());
                }
            }
        });
    }
}
