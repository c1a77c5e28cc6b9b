/*
 * Bridges an int-change listener to a MutableLiveData by posting each new value. postValue lets
 * the callback come from any thread; the value is applied later on the main thread.
 */
package de.talnolor.location.stationtable;

import android.arch.lifecycle.MutableLiveData;

import de.talnolor.ui.view.OnIntValueChangedListener;

public class IntegerValueSetter implements OnIntValueChangedListener {

    private MutableLiveData<Integer> target;

    public IntegerValueSetter(MutableLiveData<Integer> target) {
        this.target = target;
    }

    @Override
    public void onValueChanged(int value) {
        target.postValue(value);
    }

}
