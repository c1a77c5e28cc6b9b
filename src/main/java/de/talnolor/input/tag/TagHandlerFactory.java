package de.talnolor.input.tag;

import android.content.Context;
import android.nfc.NfcAdapter;

import de.talnolor.requests.input.InputRequest;

/**
 * Builds the handler that reads the input from a found tag.
 */
public class TagHandlerFactory {

    /**
     * @param mode the kind of input; tags hold places only, so every mode reads a place
     */
    public static NfcAdapter.ReaderCallback create(Context context, InputRequest listener, int mode) {
        return new LocationTagHandler(listener);
    }
}
