package co.tallato.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lower band of the native visual pass: its background colour, which turns to the on-touch
 * colour while a finger is on it, so an inspector can see the pass is live. Colours are "#RRGGBB".
 */
public class V3_FooterSurfaceView extends View {
    private int backgroundColor = Color.DKGRAY;
    private int onTouchColor = Color.LTGRAY;
    private boolean touched;

    public V3_FooterSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundColor(String color) {
        backgroundColor = Color.parseColor(color);
        invalidate();
    }

    public void setOnTouchColor(String color) {
        onTouchColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = action == MotionEvent.ACTION_DOWN;
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(touched ? onTouchColor : backgroundColor);
    }
}
