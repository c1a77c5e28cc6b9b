// Stand-in for the data-binding adapters library's android.databinding.adapters.Converters
// (com.android.databinding:adapters 3.2.x, not served).
package android.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {
    /** A colour bound where a drawable is expected. */
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
