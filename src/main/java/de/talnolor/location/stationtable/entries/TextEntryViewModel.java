/*
 * Wraps one message, given at construction and returned unchanged by getMessage.
 */
package de.talnolor.location.stationtable.entries;

import de.talnolor.proguard.KeepViewModel;

/**
 * A row with a text only.
 */
@KeepViewModel
public class TextEntryViewModel {

    private final CharSequence message;

    public TextEntryViewModel(CharSequence message) {
        this.message = message;
    }

    public CharSequence getMessage() {
        return message;
    }
}
