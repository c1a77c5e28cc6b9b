/*
 * Shows the distance from the current position to a location, and optionally a compass direction.
 * Each setter stores its value and then redraws the text.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;

/**
 * The distance from the current position to a location, with the compass direction if asked for.
 */
public class FavoriteAndDistanceView extends AppCompatTextView {

    private MapItem location;
    private GeoPoint currentLocation;
    private boolean showDirection;

    public FavoriteAndDistanceView(Context context) {
        super(context);
    }

    public FavoriteAndDistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocation(MapItem location) {
        this.location = location;
        update();
    }

    public void setCurrentLocation(GeoPoint currentLocation) {
        this.currentLocation = currentLocation;
        update();
    }

    public void setShowDirection(boolean show) {
        this.showDirection = show;
        update();
    }

    /**
     * The app keeps no favourite locations, so there is no mark to show either way.
     */
    public void setShowFavorite(boolean show) {
    }

    private void update() {
        // Either position being null clears the text.
        if (location == null || currentLocation == null) {
            setText(null);
            return;
        }
        float[] distance = new float[2];
        // Coordinates are integers in millionths of a degree, so dividing by 1e6 gives degrees. Y
        // is passed as latitude and X as longitude. The result array gets the distance in metres
        // at index 0 and the initial bearing in degrees, from -180 to 180, at index 1.
        Location.distanceBetween(currentLocation.getY() / 1e6, currentLocation.getX() / 1e6,
                location.getGeoY() / 1e6, location.getGeoX() / 1e6, distance);
        // The distance is rounded to whole metres: 1234.6 becomes 1235.
        String text = getContext().getString(R.string.haf_distance_meters, Math.round(distance[0]));
        if (showDirection) {
            String[] directions = getResources().getStringArray(R.array.haf_compass_directions);
            // The bearing is moved into 0 to 360, divided into 45-degree sectors and rounded. The
            // final % 8 wraps the rounded 8 back to 0. For example, -100 becomes 260, then 5.78,
            // then index 6; 350 becomes 7.78, then 8, then index 0. The array must hold at least 8
            // entries.
            text += " " + directions[Math.round(((distance[1] + 360) % 360) / 45) % 8];
        }
        setText(text);
    }
}
