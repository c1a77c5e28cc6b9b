package de.talnolor.input;

import de.talnolor.data.MapItem;
import de.talnolor.requests.input.InputRequest;

/**
 * A place read from a tag: closes the dialog (which ends the listening) and hands the place to the
 * dialog's request.
 */
class NfcInputResultListener implements InputRequest {

    final NfcInputDialog owner;

    NfcInputResultListener(NfcInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onInput(MapItem location) {
        owner.dismiss();
        owner.request.onInput(location);
    }
}
