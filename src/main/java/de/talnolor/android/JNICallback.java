/*
 * Blocks the calling thread until the user acknowledges a message box. The message is logged and a
 * MessageBoxTask with a fresh lock object goes to the UI thread; the caller waits on that object
 * until messageAcknowledged is true, then resets the flag.
 */
package de.talnolor.android;

import android.content.Context;
import android.util.Log;

import de.talnolor.utils.AppInfo;

/**
 * Callback for C library
 *
 */
public class JNICallback {
    public static boolean messageAcknowledged;

    public static final Object lock = new Object();

    static Context context;
    private static MessageBoxHandler pendingMessageBox = null;

    public static synchronized void invokeMessageBox(String title, String message)
    {
        Log.e(title, message);
        if (pendingMessageBox != null)
        {
            return;
        }

        synchronized (lock) {
            Object msgAck = new Object();
            AppInfo.runOnUiThread(new MessageBoxTask(title, message, msgAck));

            synchronized (msgAck) {
                // Checking the flag in a loop inside msgAck's monitor means an acknowledgement
                // that comes before the wait starts is not missed; an interrupt just resumes
                // waiting.
                while (!messageAcknowledged) {
                    try {
                        msgAck.wait();
                    } catch (InterruptedException e) {
                        continue;
                    }
                }
            }

            messageAcknowledged = false;
        }
    }

    public static void setContext(Context context) {
        JNICallback.context = context;
    }

}
