/*
 * Lists a board's notices, cut to the maximum count in the message setting; a null board gives an
 * empty list.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import de.talnolor.app.config.messages.MessageConfig;
import de.talnolor.data.Message;
import de.talnolor.data.StationTable;

import java.util.Collections;
import java.util.List;

/**
 * The notices of a board, at most as many as the place's message setting allows.
 */
public class ConfiguredMessageAdapter<T extends StationTable> extends MessageAdapter {

    public ConfiguredMessageAdapter(Context context, MessageConfig config, @Nullable T table) {
        super(context, limit(table != null ? table.getMessages() : Collections.<Message>emptyList(), config));
    }

    private static List<Message> limit(List<Message> messages, MessageConfig config) {
        // Keeps the first getMaxMessages() notices: with 5 notices and a maximum of 3 it passes a
        // view of notices 0 to 2, otherwise it passes the list itself.
        return messages.size() > config.getMaxMessages() ? messages.subList(0, config.getMaxMessages()) : messages;
    }
}
