/*
 * Joins the names of a connection's sections in their order into one line of text.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import de.talnolor.data.Connection;
import de.talnolor.data.Journey;

/**
 * The lines of a connection's sections in order, e.g. "S1 › 42".
 */
public class SimpleProductsView extends AppCompatTextView {

    public SimpleProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConnection(Connection connection) {
        StringBuilder text = new StringBuilder();
        // A null connection or null sections leave the text empty.
        if (connection != null && connection.getSections() != null) {
            for (Journey section : connection.getSections()) {
                // The separator goes only between names, so sections "S1" and "42" give "S1 › 42".
                if (text.length() > 0) {
                    text.append(" \u203A ");
                }
                text.append(section.getName());
            }
        }
        setText(text);
    }
}
