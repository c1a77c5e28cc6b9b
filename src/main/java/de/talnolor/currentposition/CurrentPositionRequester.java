/*
 * Turns a coordinate into a named MapItem and hands it to a PlaceListener on a new thread, on the
 * caller's thread or through LiveData. All three paths end in startTask. startTask uses a
 * MainConfig flag to pick either a place request (CurrentPositionTask) or the platform Geocoder
 * (GeocodeLocationTask).
 */
package de.talnolor.currentposition;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;
import de.talnolor.location.LocatingResult;

public class CurrentPositionRequester {
    private Context context;
    MapItem place;
    /**
     * Default listener of the synchronous path: it only stores the result in place, which
     * requestPositionSync then returns.
     */
    private PlaceListener listener = place -> CurrentPositionRequester.this.place = place;

    public CurrentPositionRequester(Context context) {
        this.context = context.getApplicationContext();
    }

    public void requestPositionAsync(@NonNull GeoPoint location, int type, @NonNull PlaceListener listener) {
        startTask(context, location, type, listener, false);
    }

    @NonNull
    public LiveData<LocatingResult> observePosition(@NonNull GeoPoint location) {
        MutableLiveData<LocatingResult> result = new MutableLiveData<>();
        // Loading is posted before the task starts. Both values go through postValue, so a fast
        // result may replace it before observers see it.
        result.postValue(LocatingResult.loading());
        requestPositionAsync(location, 98, new LiveDataPlaceListener(this, result));
        return result;
    }

    @NonNull
    public MapItem requestPositionSync(@NonNull GeoPoint location, int type) {
        // Runs on the caller's thread. GeocodeLocationTask calls the listener inside run, so place
        // is set before it is read.
        startTask(context, location, type, listener, true);
        return place;
    }

    private void startTask(Context context, @NonNull GeoPoint location, int type, @NonNull PlaceListener listener, boolean synchron) {
        PlaceTaskBase task;
        if(MainConfig.getInstance().useServerReverseGeocoding()) {
            task = new CurrentPositionTask(listener, location, context, type);
        } else {
            task = new GeocodeLocationTask(listener, location, context, type);
        }

        if(!synchron) {
            new Thread(task).start();
        } else {
            task.run();
        }
    }
}
