package de.talnolor.utils;

import android.view.View;

public class ViewUtils {

    /**
     * Shows the view or makes it gone; a view the layout lacks (null) is left alone.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
