/*
 * Static entry points that tie a view property to a LiveData for the lifetime of a LifecycleOwner.
 * Each method builds the matching observer from this package and registers it with observe, so
 * updates arrive only while the owner is at least started and the registration is dropped when the
 * owner is destroyed. Only bindEditText is two-way: it also attaches a TextChangeWatcher that
 * writes user edits back into the MutableLiveData.
 */
package de.talnolor.utils.livedata;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.ui.view.ErasableEditText;

public class LiveDataBindings {

    /**
     * INVISIBLE keeps the layout space of a hidden view; bindVisibility collapses it with GONE
     * instead.
     */
    public static void bindInvisibility(@NonNull LifecycleOwner lifecycleOwner, @NonNull View view, @NonNull LiveData<Boolean> visible) {
        visible.observe(lifecycleOwner, new InvisibleVisibilityObserver(view));
    }

    public static void bindVisibility(@NonNull LifecycleOwner lifecycleOwner, @NonNull View view, @NonNull LiveData<Boolean> visible) {
        visible.observe(lifecycleOwner, new GoneVisibilityObserver(view));
    }

    public static void bindText(@NonNull LifecycleOwner lifecycleOwner, @NonNull TextView view, @NonNull LiveData<String> text) {
        text.observe(lifecycleOwner, new TextObserver(view));
    }

    public static void bindCharSequenceText(@NonNull LifecycleOwner lifecycleOwner, @NonNull TextView view, @NonNull LiveData<CharSequence> text) {
        text.observe(lifecycleOwner, new CharSequenceTextObserver(view));
    }

    public static void bindResourceText(@NonNull LifecycleOwner lifecycleOwner, @NonNull TextView view, @NonNull LiveData<ResourceText> text) {
        text.observe(lifecycleOwner, new ResourceTextObserver(view));
    }

    /**
     * Both directions skip writes of equal text, so an edit that reaches the LiveData and comes
     * back to the observer does not write the field again.
     */
    public static void bindEditText(@NonNull LifecycleOwner lifecycleOwner, @NonNull ErasableEditText editText, @NonNull MutableLiveData<String> text) {
        text.observe(lifecycleOwner, new ErasableTextObserver(editText));
        editText.addTextWatcher(new TextChangeWatcher(text));
    }

    public static void bindEnabled(@NonNull LifecycleOwner lifecycleOwner, @NonNull View view, @NonNull LiveData<Boolean> enabled) {
        enabled.observe(lifecycleOwner, new EnabledObserver(view));
    }

    public static void bindImageDrawable(@NonNull LifecycleOwner lifecycleOwner, @NonNull ImageView imageView, @NonNull LiveData<Drawable> imageDrawable) {
        imageDrawable.observe(lifecycleOwner, new ImageDrawableObserver(imageView));
    }

    public static void bindContentDescription(@NonNull LifecycleOwner lifecycleOwner, @NonNull View view, @NonNull LiveData<String> description) {
        description.observe(lifecycleOwner, new ContentDescriptionObserver(view));
    }
}
