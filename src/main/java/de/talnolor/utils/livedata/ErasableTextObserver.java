/*
 * Pushes String values from a LiveData into an ErasableEditText, the LiveData-to-view half of the
 * two-way binding built by LiveDataBindings.bindEditText.
 */
package de.talnolor.utils.livedata;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import de.talnolor.ui.view.ErasableEditText;

final class ErasableTextObserver implements Observer<String> {
    final ErasableEditText editText;

    ErasableTextObserver(ErasableEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onChanged(@Nullable String s) {
        applyEditText(s);
    }

    public void applyEditText(@Nullable String s) {
        // Skipping equal text means a user edit that comes back through the LiveData does not
        // rewrite the field with what it already shows.
        if (!editText.getTextString().equals(s)) {
            editText.setText(s);
        }
    }

}
