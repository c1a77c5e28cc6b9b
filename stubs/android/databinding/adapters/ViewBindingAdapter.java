// Stand-in for the data-binding adapters library's android.databinding.adapters.ViewBindingAdapter
// (com.android.databinding:adapters 3.2.x, not served).
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Sets the listener, then the clickable state (setting a listener alone makes a view clickable). */
    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }
}
