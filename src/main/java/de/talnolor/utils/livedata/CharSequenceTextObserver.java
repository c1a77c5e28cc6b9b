/*
 * Copies each CharSequence emitted by an observed LiveData into one TextView, handing null to
 * setText as is; LiveDataBindings.bindCharSequenceText creates it.
 */
package de.talnolor.utils.livedata;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.widget.TextView;

final class CharSequenceTextObserver implements Observer<CharSequence> {

    final TextView view;

    CharSequenceTextObserver(TextView view) {
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable CharSequence text) {
        applyText(text);
    }

    public void applyText(@Nullable CharSequence text) {
        view.setText(text);
    }

}
