package de.talnolor.ui.view.perl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One link of a journey's stop chain: a line from the top to the middle, a marker in the middle
 * and a line from the middle to the bottom, each in its own colour.
 */
public class PerlView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int upperLineColor;
    private int lowerLineColor;
    private int markerColor;
    private LineStyle upperLineStyle = LineStyle.SOLID;
    private LineStyle lowerLineStyle = LineStyle.SOLID;
    private MarkerStyle markerStyle;

    public PerlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpperLineColor(int color) {
        upperLineColor = color;
        invalidate();
    }

    public void setLowerLineColor(int color) {
        lowerLineColor = color;
        invalidate();
    }

    public void setMarkerColor(int color) {
        markerColor = color;
        invalidate();
    }

    public void setUpperLineStyle(LineStyle style) {
        upperLineStyle = style;
        invalidate();
    }

    public void setLowerLineStyle(LineStyle style) {
        lowerLineStyle = style;
        invalidate();
    }

    /**
     * @param style the marker, or null for none
     */
    public void setMarkerStyle(MarkerStyle style) {
        markerStyle = style;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        float width = getWidth() / 4f;
        paint.setStrokeWidth(width);
        if (upperLineStyle != LineStyle.NONE) {
            paint.setColor(upperLineColor);
            canvas.drawLine(x, 0, x, y, paint);
        }
        if (lowerLineStyle != LineStyle.NONE) {
            paint.setColor(lowerLineColor);
            canvas.drawLine(x, y, x, getHeight(), paint);
        }
        if (markerStyle != null) {
            paint.setColor(markerColor);
            canvas.drawCircle(x, y, markerStyle == MarkerStyle.BIG ? 2 * width : 1.5f * width, paint);
        }
    }
}
