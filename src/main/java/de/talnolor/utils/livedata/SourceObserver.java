/*
 * Observes one source of an AllTrueLiveData, records its value in the owner's sourceReady slot at
 * sourceIndex, and recomputes the owner's value as the AND of all slots.
 */
package de.talnolor.utils.livedata;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class SourceObserver implements Observer<Boolean> {
        final AllTrueLiveData owner;
        int sourceIndex;

        SourceObserver(AllTrueLiveData owner, int sourceIndex) {
            this.owner = owner;
            this.sourceIndex = sourceIndex;
        }

        @Override
        public void onChanged(@Nullable Boolean aBoolean) {
            // Null counts as false, and a slot stays false until its source has emitted true, so
            // with sources [true, not yet emitted] the result is false.
            owner.sourceReady[sourceIndex] = aBoolean != null && aBoolean;
            boolean allTrue = true;
            for (boolean ready : owner.sourceReady) {
                if (!ready) {
                    allTrue = false;
                    break;
                }
            }
            owner.setValue(allTrue);
        }
    }
