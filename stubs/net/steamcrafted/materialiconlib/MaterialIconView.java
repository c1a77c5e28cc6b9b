// Stand-in for net.steamcrafted.materialiconlib.MaterialIconView (MaterialIconLib 1.x, not served):
// an ImageView whose icon is a placeholder, a coloured circle (one colour per icon) with the icon
// name's initial, since the library's icon font is not here. It reads no layout attributes.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setImageDrawable(new PlaceholderIcon(icon, size));
    }

    /** A filled circle in a colour picked by the icon, with the icon name's first letter in white. */
    private static final class PlaceholderIcon extends Drawable {
        private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint letter = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String initial;
        private final int size;

        PlaceholderIcon(MaterialDrawableBuilder.IconValue icon, int size) {
            this.size = size;
            initial = icon.name().substring(0, 1);
            float hue = icon.ordinal() * 360f / MaterialDrawableBuilder.IconValue.values().length;
            circle.setColor(Color.HSVToColor(new float[] {hue, 0.6f, 0.6f}));
            letter.setColor(Color.WHITE);
            letter.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circle);
            letter.setTextSize(radius);
            canvas.drawText(initial, bounds.exactCenterX(), bounds.exactCenterY() - (letter.descent() + letter.ascent()) / 2, letter);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            circle.setAlpha(alpha);
            letter.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            circle.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
