/*
 * Checks that AllTrueLiveData, built over two MutableLiveData sources and observed forever, emits
 * true only while both sources hold true, with an unset or null source counting as not true.
 */
package de.talnolor.utils.livedata;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The station board enables its buttons only when every source is true. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllTrueLiveDataTest {

    @Test
    public void trueOnlyWhileEverySourceIsTrue() {
        MutableLiveData<Boolean> usable = new MutableLiveData<>();
        MutableLiveData<Boolean> loaded = new MutableLiveData<>();
        AllTrueLiveData all = new AllTrueLiveData(usable, loaded);
        final List<Boolean> seen = new ArrayList<>();
        all.observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                seen.add(value);
            }
        });

        usable.setValue(true);
        loaded.setValue(true);
        loaded.setValue(null);
        loaded.setValue(true);
        usable.setValue(false);

        // Each of the five setValue calls adds one entry: usable true with loaded unset gives
        // false, both true gives true, loaded null gives false, loaded true again gives true,
        // usable false gives false.
        assertEquals(java.util.Arrays.asList(false, true, false, true, false), seen);
    }
}
