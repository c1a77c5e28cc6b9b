/*
 * Writes user edits from a text field back into a MutableLiveData, the view-to-LiveData half of
 * bindEditText, skipping text the LiveData already holds so no needless update is sent.
 */
package de.talnolor.utils.livedata;

import android.arch.lifecycle.MutableLiveData;

final class TextChangeWatcher extends TextWatcherAdapter {
    final MutableLiveData<String> data;

    TextChangeWatcher(MutableLiveData<String> data) {
        this.data = data;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().equals(data.getValue())) {
            data.setValue(s.toString());
        }
    }
}
