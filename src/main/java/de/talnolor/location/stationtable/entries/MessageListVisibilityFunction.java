package de.talnolor.location.stationtable.entries;

import android.arch.core.util.Function;

import de.talnolor.ui.adapter.MessageAdapter;

/**
 * The message list shows when it has messages.
 */
class MessageListVisibilityFunction implements Function<MessageAdapter, Boolean> {

    @Override
    public Boolean apply(MessageAdapter adapter) {
        return adapter != null && adapter.getCount() > 0;
    }
}
