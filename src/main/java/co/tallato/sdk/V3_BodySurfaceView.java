package co.tallato.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Middle band of the native visual pass: the touch colours of the lower band, plus the V3's
 * animation image, which once startAnimation() has run keeps moving across the band in the
 * V3's direction (0 to the right, 1 down, 2 to the left, 3 up) and comes back in on the other
 * side.
 */
public class V3_BodySurfaceView extends V3_FooterSurfaceView {
    private static final float SPEED_PX_PER_MS = 0.15f;

    private Bitmap bitmap;
    private int direction;
    private long animationStart = -1;

    public V3_BodySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public void startAnimation() {
        animationStart = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float left = (getWidth() - bitmap.getWidth()) / 2f;
        float top = (getHeight() - bitmap.getHeight()) / 2f;
        if (animationStart >= 0) {
            float distance = (System.currentTimeMillis() - animationStart) * SPEED_PX_PER_MS;
            double angle = Math.toRadians(direction * 90);
            float spanX = getWidth() + bitmap.getWidth();
            float spanY = getHeight() + bitmap.getHeight();
            left = wrap(left + (float) (Math.cos(angle) * distance), -bitmap.getWidth(), spanX);
            top = wrap(top + (float) (Math.sin(angle) * distance), -bitmap.getHeight(), spanY);
            postInvalidateOnAnimation();
        }
        canvas.drawBitmap(bitmap, left, top, null);
    }

    private static float wrap(float position, float start, float span) {
        float offset = (position - start) % span;
        return start + (offset < 0 ? offset + span : offset);
    }
}
