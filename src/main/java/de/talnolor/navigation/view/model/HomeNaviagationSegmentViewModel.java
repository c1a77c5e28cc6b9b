package de.talnolor.navigation.view.model;

import android.databinding.BaseObservable;

import de.talnolor.data.Product2;

/**
 * The current or next segment of the journey being travelled, on the home dashboard (layout
 * haf_view_home_module_dashboard): what to do, where, and the segment's line in its colour.
 */
public class HomeNaviagationSegmentViewModel extends BaseObservable {

    private final CharSequence instructionText;
    private final CharSequence locationText;
    private final int segmentBackgroundColor;
    private final Product2 product;

    /**
     * @param product the line of the segment; null for a walk
     */
    public HomeNaviagationSegmentViewModel(CharSequence instructionText, CharSequence locationText,
            int segmentBackgroundColor, Product2 product) {
        this.instructionText = instructionText;
        this.locationText = locationText;
        this.segmentBackgroundColor = segmentBackgroundColor;
        this.product = product;
    }

    public boolean isSectionVisible() {
        return instructionText != null;
    }

    public CharSequence getInstructionText() {
        return instructionText;
    }

    public CharSequence getLocationText() {
        return locationText;
    }

    public int getSegmentBackgroundColor() {
        return segmentBackgroundColor;
    }

    public boolean isProductLineVisible() {
        return product != null;
    }

    public Product2 getProduct() {
        return product;
    }
}
