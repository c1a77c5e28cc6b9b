/*
 * Callback that receives the place built for a point, never null.
 */
package de.talnolor.currentposition;

import android.support.annotation.NonNull;

import de.talnolor.data.MapItem;

public interface PlaceListener {

    void onPlaceResult(@NonNull MapItem place);
}
