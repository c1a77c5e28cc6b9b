/*
 * Places each Drawable emitted by an observed LiveData into one ImageView; null is passed to
 * setImageDrawable as is, which leaves the view without an image.
 */
package de.talnolor.utils.livedata;

import android.arch.lifecycle.Observer;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

final class ImageDrawableObserver implements Observer<Drawable> {

    final ImageView view;

    ImageDrawableObserver(ImageView view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Drawable drawable) {
        applyDrawable(drawable);
    }

    public void applyDrawable(@Nullable Drawable drawable) {
        view.setImageDrawable(drawable);
    }

}
