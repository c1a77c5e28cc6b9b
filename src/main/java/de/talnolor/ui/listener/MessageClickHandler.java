/*
 * Opens a dialog with a tapped notice's title and text and an OK button.
 */
package de.talnolor.ui.listener;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import de.talnolor.data.Message;
import de.talnolor.ui.view.MessageClickListener;

/**
 * Shows a tapped notice in full in a dialog.
 */
public class MessageClickHandler implements MessageClickListener {

    private final Context context;

    public MessageClickHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(Object item) {
        // Items that are not notices, null included, do nothing.
        if (item instanceof Message) {
            Message message = (Message) item;
            // With a null button listener, OK only dismisses the dialog.
            new AlertDialog.Builder(context).setTitle(message.getTitle()).setMessage(message.getText())
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
