package de.talnolor.input.nfc;

import android.app.Activity;
import android.nfc.NfcAdapter;

import de.talnolor.app.ActivityProvider;

/**
 * Puts the activity's NFC adapter into reader mode while listening: each tag found goes to the
 * handler. A device without NFC finds no tags.
 */
public class NfcTagListener {

    private final Activity activity;
    private final NfcAdapter.ReaderCallback handler;

    public NfcTagListener(ActivityProvider activity, NfcAdapter.ReaderCallback handler) {
        this.activity = (Activity) activity.getContext();
        this.handler = handler;
    }

    public void startListening() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null) {
            adapter.enableReaderMode(activity, handler, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
                    | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V, null);
        }
    }

    public void stopListening() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null) {
            adapter.disableReaderMode(activity);
        }
    }
}
