/*
 * Robolectric tests of two app-wide behaviours under TalnolorApplication. A thread dying with an
 * uncaught exception leaves a notification whose content intent is a chooser over an intent
 * carrying the stack trace as text. JNICallback.invokeMessageBox shows an alert dialog and holds
 * its calling thread until the neutral button is pressed.
 */
package de.talnolor.android;

import static de.talnolor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.main.TalnolorApp;

/**
 * An uncaught exception leads to the crash report notification; a native message box blocks its
 * caller until it is acknowledged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class)
public class CrashReportAndMessageBoxTest {

    /**
     * The exception is thrown on a separate thread so the application's default uncaught-exception
     * handler runs while the test thread survives.
     */
    @Test
    public void uncaughtExceptionOffersTheReport() throws Exception {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom", new ArithmeticException("cause"));
        });
        crashing.start();
        // Joining ensures the handler has finished before the notification is looked up.
        crashing.join();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The report is looked up under notification id 100. Its content intent's saved intent is
        // the chooser, with the inner intent in EXTRA_INTENT.
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("Send Crash Report", shadowOf(notification).getContentText());
        Intent chooser = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The text must hold both the top exception line and its cause line, each ending in a
        // newline, in printStackTrace form.
        assertTrue(text.contains("java.lang.IllegalStateException: boom\n"));
        assertTrue(text.contains("Caused by: java.lang.ArithmeticException: cause\n"));
    }

    @Test
    public void messageBoxReturnsOnceAcknowledged() throws Exception {
        // Sets up the main activity before the box is requested from a background thread.
        Robolectric.buildActivity(TalnolorApp.class, new Intent(TalnolorApp.ACTION_EMERGENCY_CONTACTS)).setup();
        // The call runs off the main thread because it blocks until acknowledged, while the dialog
        // needs the main looper to appear.
        Thread caller = new Thread(() -> JNICallback.invokeMessageBox("Ticket", "Validation failed"));
        caller.start();

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(box.isShowing());
        assertEquals("Validation failed", shadowOf(box).getMessage());
        // After waiting 300 ms the caller must still be alive, that is, blocked while the box is
        // open.
        caller.join(300);
        assertTrue(caller.isAlive());

        // Pressing the neutral button and idling the main looper must release the caller, which
        // has 5 s to end.
        box.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        caller.join(5000);
        assertFalse(caller.isAlive());
    }
}
