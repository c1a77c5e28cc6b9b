package de.talnolor.location;

import android.support.annotation.Nullable;

/**
 * Receives the one position a request gives, or null when there is none.
 */
public interface LocationCallback2 {

    void onResult(@Nullable LocationFix2 fix);
}
