package de.talnolor.requests.input;

import de.talnolor.data.MapItem;

/**
 * Asks the user for a place through another way of input (e.g. an NFC tag); the input goes here.
 */
public interface InputRequest {

    void onInput(MapItem location);
}
