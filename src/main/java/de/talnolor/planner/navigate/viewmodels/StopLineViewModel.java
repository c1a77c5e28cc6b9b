package de.talnolor.planner.navigate.viewmodels;

import android.graphics.Typeface;

import de.talnolor.ui.view.perl.LineStyle;
import de.talnolor.ui.view.perl.MarkerStyle;

/**
 * A stop of a ride in the list of its stops (layouts haf_view_stop_line_simple, haf_view_kidsapp_stop):
 * the stop chain in the line's colour and the stop's name. The chain starts at the first stop and ends
 * at the last, whose names are bold.
 */
public class StopLineViewModel {

    private final String stopName;
    private final int productColor;
    private final boolean first;
    private final boolean last;

    public StopLineViewModel(String stopName, int productColor, boolean first, boolean last) {
        this.stopName = stopName;
        this.productColor = productColor;
        this.first = first;
        this.last = last;
    }

    public String getStopName() {
        return stopName;
    }

    public int getProductColor() {
        return productColor;
    }

    public LineStyle getUpperPerlStyle() {
        return first ? LineStyle.NONE : LineStyle.SOLID;
    }

    public LineStyle getLowerPerlStyle() {
        return last ? LineStyle.NONE : LineStyle.SOLID;
    }

    public MarkerStyle getStopMarkerStyle() {
        return first || last ? MarkerStyle.BIG : MarkerStyle.SMALL;
    }

    public int getTextStyle() {
        return first || last ? Typeface.BOLD : Typeface.NORMAL;
    }
}
