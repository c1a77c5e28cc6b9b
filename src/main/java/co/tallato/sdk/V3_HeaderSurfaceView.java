/*
 * Draws the header band continuously. Each onDraw fills the lighter colour, places the chevron by
 * the time elapsed since construction and asks for the next frame, so the band animates without a
 * timer.
 */
package co.tallato.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upper band of the native visual pass: the lighter colour with a chevron in the darker colour
 * that keeps moving from left to right. Colours are "#RRGGBB".
 */
public class V3_HeaderSurfaceView extends View {
    private static final float SPEED_PX_PER_MS = 0.2f;

    private int lighterColor = Color.LTGRAY;
    private final Paint chevronPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path chevron = new Path();
    private final long start = System.currentTimeMillis();

    public V3_HeaderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        chevronPaint.setColor(Color.DKGRAY);
    }

    public void setLighterColor(String color) {
        lighterColor = Color.parseColor(color);
        invalidate();
    }

    public void setDarkerColor(String color) {
        chevronPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(lighterColor);
        float height = getHeight();
        float width = height / 2f;
        float span = getWidth() + 2 * width;
        // The span adds one chevron width on each side so the chevron slides fully in and out.
        // With height 100 (chevron 50) and width 400, span is 500, and after 3000 ms x = 600 % 500
        // - 50 = 50.
        float x = ((System.currentTimeMillis() - start) * SPEED_PX_PER_MS) % span - width;
        chevron.reset();
        chevron.moveTo(x, 0);
        chevron.lineTo(x + width / 2f, 0);
        chevron.lineTo(x + width, height / 2f);
        chevron.lineTo(x + width / 2f, height);
        chevron.lineTo(x, height);
        chevron.lineTo(x + width / 2f, height / 2f);
        chevron.close();
        canvas.drawPath(chevron, chevronPaint);
        // Requesting the next frame from inside onDraw keeps the loop running for as long as the
        // view keeps being drawn.
        postInvalidateOnAnimation();
    }
}
