/*
 * Shows a ResourceText in a TextView, either as the plain string resource or, when format
 * arguments are present, as that resource formatted with them.
 */
package de.talnolor.utils.livedata;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.widget.TextView;

final class ResourceTextObserver implements Observer<ResourceText> {
    final TextView view;

    ResourceTextObserver(TextView view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable ResourceText resourceText) {
        applyResourceText(resourceText);
    }

    public void applyResourceText(@Nullable ResourceText resourceText) {
        // A null value leaves the current text in place rather than clearing it.
        if (resourceText != null) {
            if (resourceText.formatArgs == null) {
                view.setText(resourceText.textResId);
            } else {
                view.setText(view.getContext().getString(resourceText.textResId, resourceText.formatArgs));
            }
        }
    }

}
