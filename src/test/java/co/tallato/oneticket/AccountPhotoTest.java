/*
 * Drives the account photo flow under Robolectric against a local ticketing server, signed in as
 * users whose photo is missing, approved or rejected. Tests tap through the app's dialogs and
 * screens via AppDriver, answer the camera, gallery and crop requests the activity starts by
 * handing results back through its shadow, and check both what the screens show and what the
 * server stored. Helpers find the latest dialog, pick a bottom sheet item by title, write
 * single-colour pictures and run the crop step. Each test keeps its started activity in main for
 * the teardown.
 */
package co.tallato.oneticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import co.tallato.Helpers.AppConstants;
import co.tallato.R;
import co.tallato.oneticket.MVP.view.home_screen.HomeScreen;
import co.tallato.oneticket.MVP.view.photo_upload.PhotoStandardsScreen;
import co.tallato.oneticket.MVP.view.photo_upload.UploadAccountPhotoScreen;
import co.tallato.sdk.Api.RestService;
import co.tallato.sdk.TallatoSDK;

import androidx.test.platform.app.InstrumentationRegistry;

import com.squareup.okhttp.Interceptor;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.TicketingServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A user without an account photo is reminded at home; "Add photo" shows the guidelines, then the
 * upload screen: a picture from the camera or the gallery (the test answers the intents) is cropped to
 * 600×600, uploaded in base64, and the status the server gives (PENDING) is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountPhotoTest {

    /**
     * The activity the current test started; the teardown hands it to AppDriver.leave.
     */
    private MainActivity main;

    @After
    public void leave() {
        AppDriver.leave(main);
    }

    @Test
    public void reminderLeadsToCameraOrGalleryPhotoUploadedAndPending() throws Exception {
        // Every test makes this call before it signs in, so each can run on its own.
        TicketingServer.startOnce();
        AppDriver.signIn(RuntimeEnvironment.getApplication(), "bob", "bob-pass1");
        // Granted up front, since the test answers no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // a camera app is installed
        ComponentName cameraApp = new ComponentName("camera.app", "camera.app.Capture");
        // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so the filter needs
        // that category for the capture intent to resolve to this component.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        main = AppDriver.start();
        // Drops whatever start-up launched, so the next started activity read below is the one the
        // photo flow starts.
        shadowOf(main).clearNextStartedActivities();

        // Bob has no photo, so the reminder dialog is the latest one when the app has started.
        AppDriver.tap(dialog(), "Add photo");
        assertTrue(AppDriver.shownScreen(main) instanceof PhotoStandardsScreen);
        AppDriver.tap(main.findViewById(R.id.container), "Next");
        AppDriver.settle();
        assertTrue(AppDriver.shownScreen(main) instanceof UploadAccountPhotoScreen);

        // the camera writes its picture where the app asked
        main.findViewById(R.id.selectPhotoBtn).performClick();
        chooseFromSheet("Take a photo");
        // Pops the capture request the sheet choice started; its action is checked next.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes the picture into the app's external pictures folder under the output
        // URI's last segment, the file the app is expected to read.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 1200×900 blue picture, so the later colour check can tell it from the gallery's green
        // one.
        picture(new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()), Color.BLUE);
        // Null data, as a camera that writes to EXTRA_OUTPUT returns; the app must read the file
        // it named.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        // cropAndCheck has already asserted a height of 600; the width makes the square.
        assertEquals(600, cropAndCheck().getWidth());

        // the user taps the photo and picks another from the gallery
        main.findViewById(R.id.profileImage).performClick();
        chooseFromSheet("Choose from gallery");
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        File picked = picture(new File(main.getCacheDir(), "gallery.png"), Color.GREEN);
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the gallery's green picture replaces the camera's blue one (JPEG, so about green)
        int pixel = cropAndCheck().getPixel(300, 300);
        // Loose bounds because the crop is JPEG, so its colours are only near pure green.
        assertTrue(Color.green(pixel) > 200 && Color.blue(pixel) < 50);

        main.findViewById(R.id.savePhotoBtn).performClick();
        AppDriver.settle();
        // Saving asks for a confirmation in a dialog; the upload follows "Save".
        AppDriver.tap(dialog(), "Save");
        AppDriver.settle();

        assertTrue(AppDriver.shownScreen(main) instanceof HomeScreen);
        // Reads back from the server the photo stored for the signed-in user; its data field is
        // base64 JPEG.
        String uploaded = Checkout.call("GET", "/api/users/self/photos?oauth_token=" + TallatoSDK.SDKUtility.getAuthToken(), null)
                .getJSONObject("user_photo").getString("data");
        byte[] jpeg = Base64.decode(uploaded, Base64.DEFAULT);
        Bitmap onServer = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(600, onServer.getWidth());
        assertEquals(600, onServer.getHeight());
        // The status the app keeps after the upload is the server's PENDING.
        assertEquals("PENDING", TallatoSDK.SDKUtility.getUserPhoto().getStatus());

        // Opens the photo screen again from settings to check that it shows the stored status.
        AppDriver.openDrawerItem(main, R.id.nav_settings);
        AppDriver.tap(main.getWindow().getDecorView(), "Account photo");
        AppDriver.tap(main.findViewById(R.id.container), "Next");
        AppDriver.settle();
        assertNotNull(AppDriver.withText(main.findViewById(R.id.container), "PENDING"));
        assertNotNull(AppDriver.withText(main.findViewById(R.id.container), "Your photo is waiting for review."));
    }

    /** The home reminder for a missing photo comes at the first check, then not again within a day. */
    @Test
    public void photoReminderWaitsADay() throws Exception {
        TicketingServer.startOnce();
        // alice's photo is approved, so only the calls below remind her
        AppDriver.signIn(RuntimeEnvironment.getApplication(), "alice", "alice-pass1");
        main = AppDriver.start();
        HomeScreen home = (HomeScreen) AppDriver.shownScreen(main);

        // Called directly, as the app does when it finds no photo; the first call shows the
        // reminder.
        home.onUserHasNoAccountPhoto();
        Dialog first = ShadowDialog.getLatestDialog();
        assertNotNull(AppDriver.withText(dialog(), "Upload a photo"));
        first.dismiss();

        // Lets the clock move on, so the second check does not fall in the same millisecond as the
        // first.
        Thread.sleep(10);
        home.onUserHasNoAccountPhoto();
        // The same dialog is still the latest, so no new reminder came.
        assertSame(first, ShadowDialog.getLatestDialog());

        // Moves the first reminder 25 hours back (25 × 60 × 60 × 1000 = 90,000,000 ms), past a
        // day, so the next check reminds again.
        AppConstants.setFirstPhotoUploadDialog(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        home.onUserHasNoAccountPhoto();
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertNotNull(AppDriver.withText(dialog(), "Upload a photo"));
        ShadowDialog.getLatestDialog().dismiss();

        // her photo screen says so, with no upload button
        AppDriver.openDrawerItem(main, R.id.nav_settings);
        AppDriver.tap(main.getWindow().getDecorView(), "Account photo");
        AppDriver.tap(main.findViewById(R.id.container), "Next");
        AppDriver.settle();
        assertNotNull(AppDriver.withText(main.findViewById(R.id.container), "Your photo has been approved."));
        // The approved state hides the button that starts a new upload.
        assertEquals(View.GONE, main.findViewById(R.id.selectPhotoBtn).getVisibility());
    }

    /** A user whose photo was rejected is told so at home when signed in. */
    @Test
    public void rejectedPhotoIsShownAtHome() throws Exception {
        TicketingServer.startOnce();
        AppDriver.signIn(RuntimeEnvironment.getApplication(), "carol", "carol-pass1");
        main = AppDriver.start();
        // Carol's rejection is shown as a dialog at start, with the text from the app's resources.
        assertNotNull(AppDriver.withText(dialog(), main.getString(R.string.photo_doesnt_meet_requirements)));
    }

    /** Carol's photo screen still says her photo was rejected after the app comes back to the front. */
    @Test
    public void rejectedPhotoMessageStaysOnResume() throws Exception {
        TicketingServer.startOnce();
        AppDriver.signIn(RuntimeEnvironment.getApplication(), "carol", "carol-pass1");
        main = AppDriver.start();
        // Closes the start-up rejection dialog before going on through the drawer.
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.openDrawerItem(main, R.id.nav_settings);
        AppDriver.tap(main.getWindow().getDecorView(), "Account photo");
        AppDriver.tap(main.findViewById(R.id.container), "Next");
        AppDriver.settle();

        // Pause then resume, as when the app leaves the front and comes back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppDriver.settle();
        assertNotNull(AppDriver.withText(main.findViewById(R.id.container), main.getString(R.string.photo_rejected_message)));
    }

    /** Once the photo screen is left, the network going away and coming back does not ask for the photo again. */
    @Test
    public void leftPhotoScreenNoLongerAsksForThePhoto() throws Exception {
        TicketingServer.startOnce();
        AppDriver.signIn(RuntimeEnvironment.getApplication(), "carol", "carol-pass1");
        main = AppDriver.start();
        ShadowDialog.getLatestDialog().dismiss();
        AppDriver.openDrawerItem(main, R.id.nav_settings);
        AppDriver.tap(main.getWindow().getDecorView(), "Account photo");
        AppDriver.tap(main.findViewById(R.id.container), "Next");
        AppDriver.settle();
        // Opening settings again leaves the photo screen.
        AppDriver.openDrawerItem(main, R.id.nav_settings);

        // Atomic because the interceptor may run on a network thread, not the test thread.
        final AtomicInteger photoGets = new AtomicInteger();
        // Counts each request whose path ends in /photos, the endpoint the upload test reads from.
        Interceptor counter = chain -> {
            if (chain.request().httpUrl().encodedPath().endsWith("/photos")) {
                photoGets.incrementAndGet();
            }
            // Passes the request on unchanged, so only counting is added.
            return chain.proceed(chain.request());
        };
        // Removed in finally, so the counter stays out of later tests even when the assertion
        // fails.
        RestService.getStethoClient().interceptors().add(counter);
        try {
            // Off and back on, the change that would make the photo screen ask for the photo
            // again.
            AppDriver.setOnline(main, false);
            AppDriver.setOnline(main, true);
            assertEquals(0, photoGets.get());
        } finally {
            RestService.getStethoClient().interceptors().remove(counter);
        }
    }

    /** The crop screen runs on the request the app started; its result goes back; the 600×600 crop shows. */
    private Bitmap cropAndCheck() throws Exception {
        // The crop request is the next activity the app starts after a picture comes back, and it
        // must name UCropActivity.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), request.getComponent().getClassName());
        // Only created: its result code and intent are read from it as they stand after creation
        // and handed back to main as the crop's result.
        Activity crop = Robolectric.buildActivity(UCropActivity.class, request).create().get();
        shadowOf(main).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppDriver.settle();
        // The save button shows only once a cropped photo is back.
        assertEquals(View.VISIBLE, main.findViewById(R.id.savePhotoBtn).getVisibility());
        // Decodes the file at the crop's output URI, as the app will upload it.
        Bitmap cropped = BitmapFactory.decodeFile(UCrop.getOutput(shadowOf(crop).getResultIntent()).getPath());
        assertEquals(600, cropped.getHeight());
        return cropped;
    }

    /** A landscape picture larger than the crop, in one colour. */
    private static File picture(File file, int color) throws Exception {
        // 1200×900 is larger than the 600×600 crop on both sides.
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the file holds the exact colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Chooses the item with this title in the bottom sheet shown. */
    private static void chooseFromSheet(String title) throws Exception {
        // The sheet's items are the first list found in the latest dialog's views.
        AdapterView<?> items = findAdapterView(dialog());
        for (int i = 0; i < items.getCount(); i++) {
            // Items are menu items; contentEquals compares the String with a CharSequence title of
            // any type.
            if (title.contentEquals(((MenuItem) items.getItemAtPosition(i)).getTitle())) {
                // Clicks by position with no item view, then lets the app's response run.
                items.performItemClick(null, i, items.getItemIdAtPosition(i));
                AppDriver.settle();
                return;
            }
        }
        // No item with this title fails the test.
        throw new AssertionError("no sheet item " + title);
    }

    /**
     * Depth-first search in child order: returns the view itself if it is an AdapterView, else the
     * first one among its descendants, else null.
     */
    private static AdapterView<?> findAdapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        // For a view that is no ViewGroup the loop runs zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = findAdapterView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The latest dialog must be showing; callers search its decor view for texts and lists.
     */
    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }
}
