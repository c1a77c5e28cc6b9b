/*
 * Robolectric tests of StationFinder, the activity started with ACTION_GET_STOP to return a stop.
 * open builds it, idles the main looper so its picker dialog shows, and takes the dialog's
 * EditText and ListView. Typing into the field starts a search whose results fill the list
 * asynchronously. Picking an entry finishes with RESULT_OK and the stop in extras, while the
 * neutral button finishes with RESULT_CANCELED. The location provider singleton is cleared before
 * each test.
 */
package de.talnolor.android;

import static de.talnolor.TestSupport.await;
import static de.talnolor.TestSupport.find;
import static de.talnolor.TestSupport.resetSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.location2.FusedLocationProvider;
import localserver.TimetableServer;

/**
 * Another app asks for a stop; the user finds it with the station search and the caller gets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class)
public class StationFinderTest {

    /**
     * Set afresh by open in every test: the activity, its picker and the picker's search field and
     * result list.
     */
    private StationFinder finder;
    private AlertDialog picker;
    private EditText input;
    private ListView list;

    @BeforeClass
    public static void startServer() throws Exception {
        TimetableServer.startOnce();
    }

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps statics between tests, so the provider's singleton is cleared to make
        // each test start as a new process would.
        resetSingletons(FusedLocationProvider.class);
    }

    private void open(Intent intent) {
        finder = Robolectric.buildActivity(StationFinder.class, intent).setup().get();
        // The picker is posted to the main looper; idling first lets getLatestDialog return it.
        shadowOf(Looper.getMainLooper()).idle();
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = picker.getWindow().getDecorView();
        input = find(content, EditText.class);
        list = find(content, ListView.class);
    }

    @Test
    public void pickedStopGoesBackToTheCaller() {
        // The extras set the picker's title, the field's hint and the current-position filter;
        // with that filter the neutral button is hidden.
        open(new Intent("de.talnolor.android.ACTION_GET_STOP").putExtra("showtitle", "Pick a stop")
                .putExtra("showhint", "Stop name").putExtra("filter.currentPos", true));
        assertTrue(picker.isShowing());
        assertEquals("Stop name", input.getHint().toString());
        assertEquals(View.GONE, picker.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        input.setText("market");
        // Results arrive asynchronously, so await polls until the single expected match is listed.
        await(() -> list.getCount() == 1 && list.getItemAtPosition(0).toString().startsWith("Market Square"));
        list.performItemClick(null, 0, 0);

        assertTrue(finder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(finder).getResultCode());
        Intent result = shadowOf(finder).getResultIntent();
        assertEquals("Market Square", result.getStringExtra("station.name"));
        assertEquals("8000002", result.getStringExtra("station.id"));
        // The coordinates are returned as int extras, and 0 as the default makes a missing one
        // fail.
        assertEquals(13389000, result.getIntExtra("station.geo.x", 0));
        assertEquals(52517000, result.getIntExtra("station.geo.y", 0));
    }

    @Test
    public void emptySearchAndCurrentPositionGiveNoStop() {
        open(new Intent("de.talnolor.android.ACTION_GET_STOP"));
        // With no query and no extras, the list is expected to hold 7 entries before anything is
        // typed.
        await(() -> list.getCount() == 7);

        input.setText("Nowhere");
        // A query with no match empties the list but leaves the picker open.
        await(() -> list.getCount() == 0);
        assertTrue(picker.isShowing());

        // Without the filter the neutral button is visible; it cancels, leaving RESULT_CANCELED
        // and a result intent with no extras.
        picker.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(finder).getResultCode());
        assertNull(shadowOf(finder).getResultIntent().getExtras());
    }
}
