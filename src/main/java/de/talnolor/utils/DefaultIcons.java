package de.talnolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Icons drawn in code for items that bring none.
 */
public class DefaultIcons {

    /**
     * A filled circle with a white rim, 24 dp across.
     */
    public static Bitmap createDefaultMarker(Context context) {
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.rgb(0x1E, 0x5A, 0xA8));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - size / 8f, paint);
        return bitmap;
    }
}
