/*
 * Entry view model for ungrouped boards. It adds fixed minimum widths for the signet, direction
 * and stop columns, and a time width that follows the countdown flag through TimeMinWidthFunction.
 */
package de.talnolor.location.stationtable.entries;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.support.annotation.NonNull;

import de.talnolor.data.Product3;
import de.talnolor.proguard.KeepViewModel;

@KeepViewModel
public class UngroupedEntryViewModel extends EntryViewModel {
    final int minStopWidth;
    final int minDirectionWidth;
    private final int signetMinWidth;

    private final LiveData<Integer> timeMinWidth;

    public UngroupedEntryViewModel(@NonNull EntryAdapterFactory adapterFactory, @NonNull Product3 entry, boolean isDeparture,
            boolean countdownEnabled, boolean stationNameVisible, int signetMinWidth,
            int minDirectionWidth, int minStopWidth) {
        super(adapterFactory, entry, isDeparture, countdownEnabled, stationNameVisible);
        this.signetMinWidth = signetMinWidth;
        this.minDirectionWidth = minDirectionWidth;
        this.minStopWidth = minStopWidth;
        this.timeMinWidth = Transformations.map(isCountdown(), new TimeMinWidthFunction(this));
    }

    @Override
    public void updateByTime() {
        // Time updates re-emit the stop only in countdown mode. refreshStop sets the same stop
        // again, so the stop time update, the platform text and other stop-derived values
        // recompute.
        if (isCountdownEnabled()) {
            this.refreshStop();
        }
    }

    public int getSignetMinWidth() {
        return signetMinWidth;
    }

    public LiveData<Integer> getTimeMinWidth() {
        return timeMinWidth;
    }


}
