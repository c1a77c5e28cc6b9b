package co.tallato.sdk.Helpers;

import android.util.Log;

/**
 * Logs text longer than logcat's line limit in pieces.
 */
public final class LongLog {
    private static final int CHUNK = 4000;

    private LongLog() {
    }

    public static void d(String tag, String message) {
        for (int start = 0; start < message.length(); start += CHUNK) {
            Log.d(tag, message.substring(start, Math.min(message.length(), start + CHUNK)));
        }
    }
}
