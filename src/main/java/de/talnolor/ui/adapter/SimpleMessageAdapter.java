/*
 * Lists every notice of a board with no limit; for a null board the list is empty, so the count is
 * 0.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import de.talnolor.data.Message;
import de.talnolor.data.StationTable;

import java.util.Collections;

/**
 * All notices of a board.
 */
public class SimpleMessageAdapter<T extends StationTable> extends MessageAdapter {

    public SimpleMessageAdapter(Context context, @Nullable T table) {
        super(context, table != null ? table.getMessages() : Collections.<Message>emptyList());
    }
}
