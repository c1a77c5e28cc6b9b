/*
 * Draws a solid-colour chevron as a RelativeLayout that holds two horizontally skewed image
 * strips, one leaning each way, stacked top and bottom. The constructor and both update methods
 * clamp the skew and then call build. build discards the old images and renders new bitmaps from
 * the current width, height, colour and skew. Callers place the view returned by getView, and
 * later updates change that same container in place.
 */
package co.tallato.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Arrays;

final class Chevron {
    private Context context;
    private RelativeLayout view;
    private int width;
    private int height;
    private float skew;
    private int color;

    public Chevron(int width, int height, int color, float skew, Context context) {
        this.width = width;
        this.height = height;
        this.color = color;
        this.skew = formatSkew(skew);
        this.context = context;
        this.view = new RelativeLayout(context);
        this.view.setLayoutParams(new RelativeLayout.LayoutParams(width * 2, height));
        build();
    }

    private void build() {
        // Clearing first stops repeated updates from stacking old strips under the new ones.
        this.view.removeAllViews();
        // Each strip uses only the first width × height/2 entries. height must be at least 2,
        // because Bitmap.createBitmap rejects a zero dimension.
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, this.color);
        Bitmap main = Bitmap.createBitmap(pixels, width, height/2, Bitmap.Config.RGB_565);

        Matrix matrixTop = new Matrix();
        // preSkew(k, 0) moves each row right by k times its row index. With skew 1 and a 20-row
        // strip, the last row sits 20 pixels right of the first; the bottom strip uses -k to lean
        // the opposite way.
        matrixTop.preSkew(this.skew, 0);
        Bitmap top = Bitmap.createBitmap(main, 0, 0, width, height/2, matrixTop, false);

        Matrix matrixBottom = new Matrix();
        matrixBottom.preSkew(-this.skew, 0);
        Bitmap bottom = Bitmap.createBitmap(main, 0, 0, width, height/2, matrixBottom, false);

        final ImageView topImageView = new ImageView(this.context);
        topImageView.setBackgroundColor(Color.TRANSPARENT);
        final RelativeLayout.LayoutParams topImageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height/2);
        topImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topImageView.setLayoutParams(topImageViewParams);
        topImageView.setImageBitmap(top);
        this.view.addView(topImageView);

        final ImageView bottomImageView = new ImageView(this.context);
        bottomImageView.setBackgroundColor(Color.TRANSPARENT);
        final RelativeLayout.LayoutParams bottomImageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height/2);
        bottomImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomImageView.setLayoutParams(bottomImageViewParams);
        bottomImageView.setImageBitmap(bottom);
        this.view.addView(bottomImageView);
    }

    /**
     * Clamps into the range 0 to 1, so 1.5 becomes 1 and -0.3 becomes 0.
     */
    private float formatSkew(float skew) {
        return Math.max(Math.min(skew, 1), 0);
    }

    public void updateColor(int color) {
        this.color = color;
        build();
    }

    public void updateSkew(float skew) {
        this.skew = formatSkew(skew);
        build();
    }

    public RelativeLayout getView() {
        return this.view;
    }

    public int getColor() {
        return this.color;
    }

    public float getSkew() {
        return this.skew;
    }
}
