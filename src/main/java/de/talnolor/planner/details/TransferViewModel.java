package de.talnolor.planner.details;

import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;

/**
 * A change between two rides in the kids' journey details (layout haf_view_kidsapp_transfer): a walk
 * or a transfer, drawn between the lines of the ride before and after it.
 */
public class TransferViewModel extends BaseObservable {

    private final boolean walk;
    private final Drawable iconDrawable;
    private final int upperPerlColor;
    private final int lowerPerlColor;

    public TransferViewModel(boolean walk, Drawable iconDrawable, int upperPerlColor, int lowerPerlColor) {
        this.walk = walk;
        this.iconDrawable = iconDrawable;
        this.upperPerlColor = upperPerlColor;
        this.lowerPerlColor = lowerPerlColor;
    }

    public boolean isWalk() {
        return walk;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public int getUpperPerlColor() {
        return upperPerlColor;
    }

    public int getLowerPerlColor() {
        return lowerPerlColor;
    }
}
