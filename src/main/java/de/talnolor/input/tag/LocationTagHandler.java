package de.talnolor.input.tag;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;

import java.nio.charset.Charset;

import de.talnolor.data.MapItem;
import de.talnolor.requests.input.InputRequest;
import de.talnolor.utils.AppInfo;

/**
 * Reads a place from a tag's NDEF message: a record of type {@link #MIME_TYPE} holding the place in
 * the form {@link MapItem#serialize()} gives. The place goes to the listener on the UI thread; a tag
 * without such a record is passed over.
 */
class LocationTagHandler implements NfcAdapter.ReaderCallback {

    static final String MIME_TYPE = "application/vnd.de.talnolor.location";

    private final InputRequest listener;

    LocationTagHandler(InputRequest listener) {
        this.listener = listener;
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        Ndef ndef = Ndef.get(tag);
        NdefMessage message = ndef != null ? ndef.getCachedNdefMessage() : null;
        if (message == null) {
            return;
        }
        for (NdefRecord record : message.getRecords()) {
            if (MIME_TYPE.equals(record.toMimeType())) {
                final MapItem location = MapItem.deserialize(new String(record.getPayload(), Charset.forName("UTF-8")));
                AppInfo.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInput(location);
                    }
                });
                return;
            }
        }
    }
}
