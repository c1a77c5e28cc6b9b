// Stand-in for the data-binding adapters library's android.databinding.adapters.ImageViewBindingAdapter
// (com.android.databinding:adapters 3.2.x, not served).
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewBindingAdapter {
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
