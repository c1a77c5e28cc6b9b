/*
 * Runs when the last-location lookup of a LocationUpdatesTask completes and decides whether
 * continuous updates are registered.
 */
package de.talnolor.location2;

import android.location.Location;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import de.talnolor.location.LocationFix;

class StartUpdatesListener implements OnCompleteListener<Location> {
    final LocationUpdatesTask task;

    StartUpdatesListener(LocationUpdatesTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(@NonNull Task<Location> locationTask) {
        synchronized(task.stopped) {
            // Unless the task is stopped, updates are requested when the lookup failed, found
            // nothing, deliver returned false or the interval is positive. With interval 0 and a
            // fix that deliver accepts, nothing is registered, while interval 2000 registers
            // updates anyway.
            if (!task.stopped.get() &&
                    (!locationTask.isSuccessful() || locationTask.getResult() == null
                            || !task.deliver(new LocationFix(locationTask.getResult()))
                            || task.params.getInterval() > 0)) {
                task.provider.client.requestLocationUpdates(task.request, task.callback, null);
            }
        }
    }
}
