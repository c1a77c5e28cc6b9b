package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The area of the home dashboard that shows the connection being travelled.
 */
public class ConnectionView extends LinearLayout {

    public ConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
