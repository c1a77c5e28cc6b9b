/*
 * Finishes a LastLocationTask by delivering the fused client's last location as a LocationFix.
 */
package de.talnolor.location2;

import android.location.Location;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import de.talnolor.location.LocationFix;

class LastLocationListener implements OnCompleteListener<Location> {
    final LastLocationTask task;

    LastLocationListener(LastLocationTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(@NonNull Task<Location> task) {
        // A failed task and a missing last location both deliver null, so callers cannot tell them
        // apart.
        this.task.deliver(task.isSuccessful() && task.getResult() != null
                ? new LocationFix(task.getResult())
                : null);
    }
}
