package de.talnolor.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import de.talnolor.android.CrashReporter;
import de.talnolor.android.R;
import de.talnolor.storage.PreferenceStore;
import de.talnolor.wear.WearSyncManager;

/**
 * Application base of the journey planner. Its start installs the crash reporter, creates the
 * notification channel the crash report is posted on, reads the settings file and starts the wear sync.
 */
public class TalnolorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // First, so that a failure in the rest of the start is already reported.
        CrashReporter.setApplication(this);
        createNotificationChannel();
        ConfigProvider.getInstance().load(this);
        PreferenceStore.init(this);
        WearSyncManager.init(this);
    }

    /**
     * From Android 8 a notification is only shown on a channel that exists; the crash report uses
     * this one.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("de.talnolor.android.basis.notification.standardchannel",
                    getString(R.string.haf_notification_channel_standard), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }
}
