package de.talnolor.android;

import android.content.DialogInterface;

/**
 * The OK button of a native message box: marks the box acknowledged and wakes the thread that
 * waits in {@link JNICallback#invokeMessageBox(String, String)}.
 */
final class MessageBoxAckListener implements DialogInterface.OnClickListener {

    final MessageBoxTask task;

    MessageBoxAckListener(MessageBoxTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        synchronized (task.lock) {
            JNICallback.messageAcknowledged = true;
            task.lock.notifyAll();
        }
    }
}
