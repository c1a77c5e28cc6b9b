/*
 * Tests notifications against per-user state on the server. The first test reads the badge, opens
 * the list, follows a row into the full notification activity and its link into the web view
 * container, then returns Home to see the badge drop by one while the list still holds both. Those
 * two activities are only started by intent, so the test builds each with Robolectric from the
 * captured intent and destroys them afterwards. The second test changes the user's notification
 * settings on the server before starting and restores them in a finally block, because those
 * settings outlast the test.
 */
package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.tallato.MVP.View.notifications.FullNotificationActivity;
import co.tallato.MVP.View.notifications.NotificationsViewImpl;
import co.tallato.MVP.View.notifications.WebViewNotificationContainer;
import co.tallato.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The badge counts the unread notifications; the bell opens the list of all of them; a row
 * opens the full notification, which marks it read; its link opens in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private MainActivity main;

    @Rule
    public final TestRule signedOutStartAndLeave = AppDriver.signedOutStartAndLeave();

    @Test
    public void listFullNotificationMarkedReadAndItsLink() throws Exception {
        main = AppDriver.start();
        // Two unread at the start; one of them is opened below, after which the badge must read
        // one.
        assertEquals("2", badge(main));

        AppDriver.tap(main.findViewById(R.id.toolbar), "Notifications");
        AppDriver.settle();
        assertTrue(AppDriver.shownScreen(main) instanceof NotificationsViewImpl);
        RecyclerView list = main.findViewById(R.id.notificationsRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        AppDriver.tap(list, "Weekend track work");
        // A row starts an activity rather than a fragment, so the intent is taken from the shadow
        // and the activity is built and set up from it to read its body.
        Intent fullIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullNotificationActivity.class.getName(), fullIntent.getComponent().getClassName());
        ActivityController<FullNotificationActivity> fullScreen =
                Robolectric.buildActivity(FullNotificationActivity.class, fullIntent).setup();
        FullNotificationActivity full = fullScreen.get();
        assertEquals("Because of track work, Airport Link trains run every 20 minutes on Saturday and Sunday.",
                ((TextView) full.findViewById(R.id.fullNotificationBody)).getText().toString());

        // The link starts the web view container, built the same way to read the URL it loaded.
        full.findViewById(R.id.Notificationlink).performClick();
        Intent webIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewNotificationContainer.class.getName(), webIntent.getComponent().getClassName());
        ActivityController<WebViewNotificationContainer> web =
                Robolectric.buildActivity(WebViewNotificationContainer.class, webIntent).setup();
        assertEquals(AppDriver.SERVER + "/web/faq.html",
                shadowOf((WebView) web.get().findViewById(R.id.webView)).getLastLoadedUrl());
        // Both built activities are taken through pause, stop and destroy, in reverse order of
        // creation.
        web.pause().stop().destroy();
        fullScreen.pause().stop().destroy();

        // The badge is read after reopening Home, once the opened notification counts as read.
        AppDriver.openDrawerItem(main, R.id.nav_home);
        assertEquals("the read one no longer counts", "1", badge(main));
        AppDriver.tap(main.findViewById(R.id.toolbar), "Notifications");
        AppDriver.settle();
        assertEquals("the list still shows all", 2,
                ((RecyclerView) main.findViewById(R.id.notificationsRecyclerView)).getAdapter().getItemCount());
    }

    /** Bob has muted every notification type on the account server: the list says there are none. */
    @Test
    public void emptyListSaysThereAreNone() throws Exception {
        String token = AppDriver.token("bob", "bob-pass1");
        // A form with only the token and no type fields turns every notification type off for this
        // user.
        notificationSettings(new FormEncodingBuilder().add("oauth_token", token));
        try {
            main = AppDriver.start();
            AppDriver.signIn(main, "bob", "bob-pass1");
            AppDriver.tap(main.findViewById(R.id.toolbar), "Notifications");
            AppDriver.settle();

            assertEquals(View.VISIBLE, main.findViewById(R.id.noNotificationsView).getVisibility());
            // Besides the empty view, a dialog carries the not-available message.
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertEquals(main.getString(R.string.notifications_not_available), dialog.getContentView().getText().toString());
        } finally {
            // Setting the three type fields to on restores the settings even when an assertion
            // above failed, so later tests see notifications again.
            notificationSettings(new FormEncodingBuilder().add("oauth_token", token)
                    .add("service", "on").add("offer", "on").add("account", "on"));
        }
    }

    private static String badge(MainActivity main) {
        TextView badge = main.findViewById(R.id.notificationItemCountTv);
        // A hidden badge reads as an empty string, so no unread items never compares as a stale
        // count.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static void notificationSettings(FormEncodingBuilder form) throws Exception {
        // Posts the form as the user's notification settings; the response is not checked.
        new OkHttpClient().newCall(new Request.Builder().url(AppDriver.SERVER + "/account/settings/notifications")
                .post(form.build()).build()).execute();
    }
}
