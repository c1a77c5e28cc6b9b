/*
 * Enables the SMS buttons in every contact row only when loadingState is true, which
 * LocationTextMapper sets once a located message is built. Null counts as false.
 */
package de.talnolor.emergencycontact.gethelp;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

class LoadingObserver implements Observer<Boolean> {

    final GetHelpActivity activity;

    LoadingObserver(GetHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable Boolean loading) {
        activity.adapter.setSmsButtonEnabled(loading != null && loading);
        activity.adapter.notifyDataSetChanged();
    }
}
