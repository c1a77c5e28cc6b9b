package de.talnolor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import de.talnolor.android.BuildConfig;

/**
 * Facts about the app build and small helpers for the UI thread and the phone's apps.
 */
public class AppInfo {

    /**
     * Set where the build has no maps; the map commands are hidden then.
     */
    public static boolean mapsDisabled = false;

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the UI thread later, also when called there.
     */
    public static void postOnUiThread(Runnable task) {
        uiHandler.post(task);
    }

    /**
     * Runs the task at once on the UI thread, else posts it there.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            uiHandler.post(task);
        }
    }

    /**
     * Opens the SMS app with the message to the number.
     *
     * @throws android.content.ActivityNotFoundException if there is no SMS app
     */
    public static void sendSms(Context context, String message, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        intent.putExtra("sms_body", message);
        context.startActivity(intent);
    }

    /**
     * Opens the dialer with the number.
     *
     * @throws android.content.ActivityNotFoundException if there is no dialer
     */
    public static void dial(Context context, String phoneNumber) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * The context a service or activity of the journey planner works in; the app sets no locale or
     * configuration of its own, so it is the given one.
     */
    public static Context wrapContext(Context context) {
        return context;
    }
}
