/*
 * Copies each String emitted by an observed LiveData into one TextView, handing null to setText as
 * is; bindText creates it.
 */
package de.talnolor.utils.livedata;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.widget.TextView;

final class TextObserver implements Observer<String> {

    final TextView view;

    TextObserver(TextView view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable String text) {
        applyText(text);
    }

    public void applyText(@Nullable String text) {
        view.setText(text);
    }
}
