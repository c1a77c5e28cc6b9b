/*
 * Builds and shows a non-cancelable alert with JNICallback.context, so only its OK button can end
 * it. That button is handled by a MessageBoxAckListener given this task; lock is the object
 * JNICallback waits on.
 */
package de.talnolor.android;

import android.app.AlertDialog;
import android.util.Log;

final class MessageBoxTask implements Runnable {
    final String title;
    final String message;
    final Object lock;

    MessageBoxTask(String title, String message, Object lock) {
        this.title = title;
        this.message = message;
        this.lock = lock;
    }

    @Override
    public void run() {
        AlertDialog dialog = new AlertDialog.Builder(JNICallback.context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNeutralButton(JNICallback.context.getString(R.string.haf_ok), new MessageBoxAckListener(this)).create();

        Log.e(title, message);
        dialog.show();
    }
}
