/*
 * Maps a failed last-location lookup of an update task to an error, judged by the provider state
 * alone, not by the exception.
 */
package de.talnolor.location2;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import de.talnolor.location.LocationError;

class LastLocationFailureListener implements OnFailureListener {
    final LocationUpdatesTask task;

    LastLocationFailureListener(LocationUpdatesTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // LocationUpdatesCallback applies the same mapping when availability is lost.
        if (!task.provider.isEnabled()) {
            task.deliver(LocationError.ERR_NO_PROVIDER);
        } else {
            task.deliver(LocationError.ERR_NOT_AVAILABLE);
        }
    }
}
