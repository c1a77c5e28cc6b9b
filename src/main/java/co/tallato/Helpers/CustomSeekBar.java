/*
 * A SeekBar that, once attached to a window on Android M or later, multiplies its progress
 * drawable by the app's highlight color; all three constructors just pass through to SeekBar.
 */
package co.tallato.Helpers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.SeekBar;

import co.tallato.R;

public class CustomSeekBar extends SeekBar {
    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Below API 23 the progress drawable keeps its default colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getProgressDrawable().setColorFilter(ContextCompat.getColor
                            (getContext(),
                                    R.color.colorControlHighlight),
                    PorterDuff.Mode.MULTIPLY);
        }
    }
}
