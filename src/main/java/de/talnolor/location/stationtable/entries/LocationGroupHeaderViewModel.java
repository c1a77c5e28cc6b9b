package de.talnolor.location.stationtable.entries;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.android.BindingIds;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.ui.viewmodel.LocationViewModel;

/**
 * Header of a group of entries belonging to a location.
 */
@KeepViewModel
public class LocationGroupHeaderViewModel extends BaseObservable {

    /**
     * Every getter delegates to a StationTableLocationViewModel created in the constructor.
     */
    @NonNull
    private final LocationViewModel model;

    public LocationGroupHeaderViewModel(@NonNull Context context, @NonNull MapItem item,
            @Nullable GeoPoint currentPosition) {
        this.model = new StationTableLocationViewModel(context, item, currentPosition);
    }

    /**
     * This sets the current location to a specific value. {@link BindingIds#currentLocation} and
     * {@link BindingIds#hideDistanceView} will be fired.
     *
     * @param currentPosition the current location
     */
    public void setCurrentPosition(@Nullable GeoPoint currentPosition) {
        // Only currentLocation and hideDistanceView are notified. Name, text style and location
        // are not bindable and keep their first bound values.
        this.model.setCurrentPosition(currentPosition);
        notifyPropertyChanged(BindingIds.currentLocation);
        notifyPropertyChanged(BindingIds.hideDistanceView);
    }

    /**
     * The name of the location associated with this group header
     *
     * @return the location name
     */
    public CharSequence getLocationName() {
        return this.model.getLocationName();
    }

    /**
     * The {@link Typeface} style of the text, depending on the {@link MapItem} given on creating.
     *
     * @return the style of the given location
     */
    public Typeface getTextStyle() {
        return this.model.getTextStyle();
    }

    /**
     * A flag indicating whether to hide the distance view.
     *
     * @return false, if the distance should be shown, true if not
     */
    @Bindable
    public boolean isHideDistanceView() {
        return this.model.isHideDistanceView();
    }

    /**
     * The current location, for calculating the distance to the location given in the
     * {@link #LocationGroupHeaderViewModel(Context, MapItem, GeoPoint)} constructor.
     *
     * @return the current location, or null.
     */
    @Bindable
    @Nullable
    public GeoPoint getCurrentLocation() {
        return this.model.getCurrentPosition();
    }

    public MapItem getLocation() {
        return this.model.getLocation();
    }
}
