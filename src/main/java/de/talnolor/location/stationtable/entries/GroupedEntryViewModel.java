/*
 * Entry view model for grouped boards that also keeps a WrappedEntryModel in LiveData. That
 * model's departure, countdown and station-name flags seed the base class. Countdown and time
 * changes are written into a copy of the model, which is then set as the new value so observers of
 * getWrappedModel are notified. setValue must run on the main thread, as the annotation states.
 */
package de.talnolor.location.stationtable.entries;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import de.talnolor.data.Product3;
import de.talnolor.list.model.WrappedEntryModel;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.utils.StationTableUtils;

@MainThread
@KeepViewModel
public class GroupedEntryViewModel extends EntryViewModel {
    private final MutableLiveData<WrappedEntryModel> wrappedModel = new MutableLiveData<>();

    public GroupedEntryViewModel(@NonNull EntryAdapterFactory adapterFactory, @NonNull Product3 entry, @NonNull WrappedEntryModel target) {
        super(adapterFactory, entry, target.isDeparture(), target.isCountdown(), target.isStationNameVisible());
        wrappedModel.setValue(target);
    }

    public LiveData<WrappedEntryModel> getWrappedModel() {
        return wrappedModel;
    }

    @Override
    public void setCountdown(boolean countdown) {
        super.setCountdown(countdown);
        WrappedEntryModel model = wrappedModel.getValue();
        if (model != null) {
            model = model.copy();
            model.setCountdown(countdown);
            wrappedModel.setValue(model);
        }
    }

    @Override
    public void updateByTime() {
        WrappedEntryModel target = wrappedModel.getValue();
        if (target != null) {
            target = target.copy();
            // Countdown minutes are recomputed from the wrapped model's own stop time and
            // departure flag, not from the base class entry.
            int dr = StationTableUtils.getCountdownMinutes(
                    target.getStopTime(), target.isDeparture());
            target.setCountdownMinutes(dr);
            wrappedModel.setValue(target);
        }
    }
}
