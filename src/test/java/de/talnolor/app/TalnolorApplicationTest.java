package de.talnolor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.talnolor.android.CrashHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class)
public class TalnolorApplicationTest {

    @Test
    public void startInstallsCrashReporterAndReadsSettings() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertNotNull(manager.getNotificationChannel("de.talnolor.android.basis.notification.standardchannel"));
        assertEquals("http://localhost:8766/timetable", ConfigProvider.getInstance().getString("TIMETABLE_SERVER_URL"));
        assertTrue(ConfigProvider.getInstance().getBoolean("STATIONTABLE_LIVEMAP_COMMAND", false));
    }
}
