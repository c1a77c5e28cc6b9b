/*
 * Names a point through the platform Geocoder and passes one MapItem to the listener, on the
 * thread that calls run. The name starts as the localized coordinate text. It is replaced only
 * when the first address yields non-empty text.
 */
package de.talnolor.currentposition;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;

public class GeocodeLocationTask extends PlaceTaskBase {

    public GeocodeLocationTask(@NonNull PlaceListener listener, @NonNull GeoPoint location, Context context, int mode) {
        super(listener, location, context, mode);
    }

    @Override
    public void run() {
        String name = context.getString(R.string.haf_locating_default, point.getLatitude(), point.getLongitude());
        try {
            Geocoder geocoder = new Geocoder(context);
            // Only one result is requested and only the first is read.
            Address add = geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1).get(0);
            StringBuilder sb = new StringBuilder();
            // Each part gets its separator only if text precedes it, so missing fields leave no
            // stray separators. Number, street, locality, region and postal code give "12 High St,
            // Town, Region 12345", while locality and postal code alone give "Town 12345".
            if(!TextUtils.isEmpty(add.getSubThoroughfare())) {
                if(sb.length() > 0) sb.append(" ");
                sb.append(add.getSubThoroughfare());
            }
            if(!TextUtils.isEmpty(add.getThoroughfare())) {
                if(sb.length() > 0) sb.append(" ");
                sb.append(add.getThoroughfare());
            }
            if(!TextUtils.isEmpty(add.getLocality())) {
                if(sb.length() > 0) sb.append(", ");
                sb.append(add.getLocality());
            }
            if(!TextUtils.isEmpty(add.getAdminArea())) {
                if(sb.length() > 0) sb.append(", ");
                sb.append(add.getAdminArea());
            }
            if(!TextUtils.isEmpty(add.getPostalCode())) {
                if(sb.length() > 0) sb.append(" ");
                sb.append(add.getPostalCode());
            }
            // Only when no structured field is set are the raw address lines joined, from the
            // lowest index up, separated by commas.
            if(sb.length() == 0) {
                // With no address lines the maximum index is -1 and the loop does not run.
                for(int i = 0; i <= add.getMaxAddressLineIndex(); i++) {
                    sb.append(add.getAddressLine(i));
                    if(i < add.getMaxAddressLineIndex()) sb.append(", ");
                }
            }
            // If both the fields and the lines produced nothing, the default name stays.
            if(sb.length() > 0) name = sb.toString();
        } catch (Exception e) {
            // geocoding failures and empty results keep the default name
        }
        // Built after the try, so the listener is called on success and on failure alike.
        MapItem place = new MapItem(name, point.getX(), point.getY());
        // mode 98 marks the current position
        if(mode == 98) {
            place.setHighlighted(true);
            // Clickable only in mode 98 here, while CurrentPositionTask.buildPlace sets it in
            // every mode.
            place.setClickable(true);
        }
        place.setLevel(2);
        listener.onPlaceResult(place);
    }

}
