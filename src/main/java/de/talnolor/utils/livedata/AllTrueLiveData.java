package de.talnolor.utils.livedata;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

/**
 * LiveData that is true when all the source LiveData are true.
 */
public class AllTrueLiveData extends MediatorLiveData<Boolean> {
    boolean[] sourceReady;

    @SafeVarargs
    public AllTrueLiveData(LiveData<Boolean>... liveDatas) {
        sourceReady = new boolean[liveDatas.length];
        for (int i = 0; i < liveDatas.length; i++) {
            addSource(liveDatas[i], new SourceObserver(this, i));
        }
    }

}
