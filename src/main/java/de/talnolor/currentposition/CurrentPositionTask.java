/*
 * Looks up the place at a point through a place request, on whatever thread calls run. run wraps
 * the point in a level-2 MapItem named by describePosition. It then executes a RequestTask in
 * place, with a CurrentPositionRequestListener bound to this task. buildPlace makes a default
 * level-2 item named by its coordinates.
 */
package de.talnolor.currentposition;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;
import de.talnolor.data.request.RequestOptions;
import de.talnolor.data.request.place.PlaceRequest;
import de.talnolor.data.request.place.RequestTask;

public class CurrentPositionTask extends PlaceTaskBase {

    public CurrentPositionTask(@NonNull PlaceListener listener, @NonNull GeoPoint point, Context context, int mode) {
        super(listener, point, context, mode);
    }

    @Override
    public void run() {
        PlaceRequest request = new PlaceRequest();
        String name = describePosition(point, mode);
        MapItem posItem = new MapItem(name, point.getX(), point.getY());
        posItem.setLevel(2);
        request.setMapItem(posItem);
        RequestTask requestTask = new RequestTask(context, request);
        requestTask.setListener(new CurrentPositionRequestListener(this));
        requestTask.setOptions(new RequestOptions());
        requestTask.run();
    }

    private String describePosition(@NonNull GeoPoint location, int mode) {
        // mode 98 marks the current position
        if (mode == 98) {
            return context.getString(R.string.haf_current_position);
        } else {
            // Other modes get raw coordinates, e.g. latitude 52.5 and longitude 13.4 give "52.5,
            // 13.4".
            return location.getLatitude() + ", " + location.getLongitude();
        }
    }

    @NonNull
    final MapItem buildPlace(@NonNull GeoPoint point) {
        String name = context.getString(R.string.haf_locating_default, point.getLatitude(), point.getLongitude());
        MapItem place = new MapItem(name, point.getX(), point.getY());
        place.setLevel(2);
        // Level was just set to 2, so this is setDimensions(2, -1, -1).
        place.setDimensions(place.getLevel(), -1, -1);
        if(mode == 98) {
            place.setHighlighted(true);
        }
        // Unlike the highlight, clickability is set in every mode.
        place.setClickable(true);

        return place;
    }

}
