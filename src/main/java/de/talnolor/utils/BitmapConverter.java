/*
 * Turns drawables or drawable resources into bitmaps and scales them so their larger side matches
 * a size in pixels.
 */
package de.talnolor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawables and resources as bitmaps.
 */
public class BitmapConverter {

    public static Bitmap toBitmap(Drawable drawable) {
        // A bitmap drawable's bitmap is returned as it is, without drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1; the floor of 1 draws them into a 1 by 1
        // bitmap, as createBitmap needs positive sizes.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The bitmap scaled so that its larger side is the given size in pixels.
     */
    public static Bitmap toScaledBitmap(Context context, Bitmap bitmap, int size) {
        // A 200 by 100 bitmap with size 50 gets scale 0.25, so it becomes 50 by 25.
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The floor of 1 keeps a thin side from rounding to 0, so 1000 by 1 at size 50 gives 50 by
        // 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(Math.round(bitmap.getWidth() * scale), 1),
                Math.max(Math.round(bitmap.getHeight() * scale), 1), true);
    }

    public static Bitmap toScaledBitmap(Context context, int drawableRes, int size) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        // decodeResource returns null for resources it cannot decode as an image, so they are
        // drawn through their drawable.
        if (bitmap == null) {
            // not a bitmap resource (a shape or vector)
            bitmap = toBitmap(context.getResources().getDrawable(drawableRes));
        }
        return toScaledBitmap(context, bitmap, size);
    }
}
