package de.talnolor.location.stationtable.entries;

import android.arch.core.util.Function;

import de.talnolor.ui.adapter.MessageAdapter;

/**
 * The message icon list shows when it has icons.
 */
class MessageIconListVisibilityFunction implements Function<MessageAdapter, Boolean> {

    @Override
    public Boolean apply(MessageAdapter adapter) {
        return adapter != null && adapter.getCount() > 0;
    }
}
