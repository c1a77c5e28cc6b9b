/*
 * Installs a process-wide uncaught-exception handler as soon as the class loads. Once
 * setApplication has supplied an Application, it turns each crash report into a notification;
 * tapping it opens an email chooser prefilled with device details, the stack trace and a log
 * section. Reports that arrive before setApplication are dropped.
 */
package de.talnolor.android;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Date;

public final class CrashReporter {
    /**
     * Created eagerly, so the first use of any static member also runs the private constructor and
     * installs the handler.
     */
    private static final CrashReporter instance = new CrashReporter();

    private Application application = null;
    private ArrayList<String> logEntries = new ArrayList<String>();
    private CrashHandler handler;

    private CrashReporter() {
        this.handler = new CrashHandler(this);
        // Replaces the JVM-wide default handler for every thread; CrashHandler has already
        // captured the previous one.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    public static void setApplication(Application application) {
        instance.application = application;
    }

    public static String buildDeviceInfo(Application application) {
        String deviceInfo = "";

        deviceInfo += "BOARD: " + Build.BOARD + "\n";
        deviceInfo += "BRAND: " + Build.BRAND + "\n";
        deviceInfo += "DEVICE: " + Build.DEVICE + "\n";
        deviceInfo += "DISPLAY: " + Build.DISPLAY + "\n";
        deviceInfo += "FINGERPRINT: " + Build.FINGERPRINT + "\n";
        deviceInfo += "HOST: " + Build.HOST + "\n";
        deviceInfo += "ID: " + Build.ID + "\n";
        deviceInfo += "MODEL: " + Build.MODEL + "\n";
        deviceInfo += "PRODUCT: " + Build.PRODUCT + "\n";
        deviceInfo += "TAGS: " + Build.TAGS + "\n";
        deviceInfo += "TIME: " + Build.TIME + "\n";
        deviceInfo += "TYPE: " + Build.TYPE + "\n";
        deviceInfo += "USER: " + Build.USER + "\n";
        deviceInfo += "INCREMENTAL: " + Build.VERSION.INCREMENTAL + "\n";
        deviceInfo += "RELEASE: " + Build.VERSION.RELEASE + "\n";
        deviceInfo += "SDK: " + Build.VERSION.SDK + "\n\n";

        // If the package lookup throws NameNotFoundException, the two version lines are left out
        // and the device block is returned without them.
        try {
            PackageInfo pkgInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            deviceInfo += "VersionName: " + pkgInfo.versionName + "\n";
            deviceInfo += "VersionCode: " + pkgInfo.versionCode + "\n\n";
        } catch (PackageManager.NameNotFoundException e) {
        }

        return deviceInfo;
    }

    public void sendReport(String stacktrace) {
        // Without an Application there is no context for strings or notifications, so the report
        // is silently discarded.
        if (application == null) {
            return;
        }

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        String subject = "Crash Report " + application.getString(R.string.haf_app_name) + " " + (new Date()).toLocaleString();
        String text = buildDeviceInfo(application) + stacktrace + instance.buildLogText();

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "crash-reports@mail.example"});
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The message/rfc822 type narrows the chooser to apps that handle email-style messages.
        intent.setType("message/rfc822");

        Intent chooser = Intent.createChooser(intent, "Send Crash Report");
        // Nothing is sent until the user taps the notification and picks an app from the chooser.
        // FLAG_UPDATE_CURRENT makes a later report replace the extras of a pending intent left by
        // an earlier one.
        Notification notification = new NotificationCompat.Builder(application, "de.talnolor.android.basis.notification.standardchannel")
                                        .setSmallIcon(android.R.drawable.stat_notify_error)
                                        .setContentTitle(application.getResources().getString(R.string.haf_app_name))
                                        .setContentText("Send Crash Report")
                                        .setWhen(System.currentTimeMillis())
                                        .setContentIntent(PendingIntent.getActivity(application, 0, chooser, PendingIntent.FLAG_UPDATE_CURRENT))
                                        .build();
        // Auto-cancel removes the notification once it has been tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager manager = (NotificationManager)application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 100 means a new crash notification replaces any earlier one still showing.
        manager.notify(100, notification);
    }

    private String buildLogText() {
        // With no entries, the result is just the header line followed by a blank line.
        StringBuilder text = new StringBuilder("---- LOG ----\n\n");

        for (int i = 0; i < logEntries.size(); i++) {
            text.append(logEntries.get(i));
            text.append("\n");
        }

        return text.toString();
    }
}
