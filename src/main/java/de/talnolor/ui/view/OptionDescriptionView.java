/*
 * A text view whose setDescriptionText method lets layouts bind the options description as a plain
 * string.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The line that describes the options in force.
 */
public class OptionDescriptionView extends AppCompatTextView {

    public OptionDescriptionView(Context context) {
        super(context);
    }

    public OptionDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescriptionText(String description) {
        setText(description);
    }
}
