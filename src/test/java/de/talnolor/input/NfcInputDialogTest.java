/*
 * Checks that the NFC input dialog puts the adapter into reader mode, reads a place stored in a
 * tag's NDEF record, passes it on and then closes. The test builds a real serialized MapItem
 * inside a MIME record and sends a mock tag through the shadowed adapter. ndefTag builds that tag
 * through a hidden platform factory found by reflection.
 */
package de.talnolor.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.MapItem;

/**
 * The NFC input dialog shows while a tag is awaited and hands the tag's place on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class)
public class NfcInputDialogTest {

    @Test
    public void tagWithAPlaceEndsTheDialog() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Declaring the NFC feature lets the dialog get an adapter and show itself.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        final List<MapItem> input = new ArrayList<>();
        // Places read from the tag are collected in input, which lets the test count them.
        NfcInputDialog nfc = new NfcInputDialog(() -> activity, input::add, 0);
        nfc.show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        assertTrue(dialog.isShowing());
        // Reader mode is on for as long as the dialog waits for a tag.
        assertTrue(shadowOf(adapter).isInReaderMode());

        MapItem station = new MapItem("Market Square", 13389000, 52517000);
        station.setLid("8000002");
        station.setType(1);
        // The station is serialized to text and stored as the UTF-8 payload of a record with the
        // app's own MIME type.
        NdefRecord record = NdefRecord.createMime("application/vnd.de.talnolor.location",
                station.serialize().getBytes(Charset.forName("UTF-8")));
        shadowOf(adapter).dispatchTagDiscovered(ndefTag(new NdefMessage(record)));
        // Runs the tag handling posted to the main thread before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, input.size());
        // The place handed on carries the station's lid as its id, so it has passed through
        // serialize and back intact.
        assertEquals("8000002", input.get(0).getId());
        assertEquals("Market Square", input.get(0).getName());
        // Reading one place closes the dialog and turns reader mode off again.
        assertFalse(dialog.isShowing());
        assertFalse(shadowOf(adapter).isInReaderMode());
    }

    /** A tag as the NFC service reports it, with the NDEF message it read. */
    private static Tag ndefTag(NdefMessage message) throws Exception {
        // Extras for the tag's NDEF technology: the message read from the tag and its metadata,
        // under the keys the platform's Tag reads them from.
        Bundle ndef = new Bundle();
        ndef.putParcelable("ndefmsg", message);
        ndef.putInt("ndefmaxlength", 256);
        ndef.putInt("ndefcardstate", 1);
        ndef.putInt("ndeftype", 1);
        // createMockTag is not public API, so it is found by name among the public methods instead
        // of being called directly.
        for (Method m : Tag.class.getMethods()) {
            if (m.getName().equals("createMockTag")) {
                Object[] args = {new byte[]{1, 2, 3, 4}, new int[]{6}, new Bundle[]{ndef}, 0L};
                // copyOf fits the four prepared arguments to the parameter count of the method
                // found, and the static method is invoked with a null receiver.
                return (Tag) m.invoke(null, java.util.Arrays.copyOf(args, m.getParameterCount()));
            }
        }
        // Fails the test clearly if the platform offers no such factory.
        throw new AssertionError("no Tag.createMockTag");
    }
}
