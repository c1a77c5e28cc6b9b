package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.R;

/**
 * The note under a station board.
 */
public class NoteTextUtils {

    public static CharSequence getNoteText(Context context) {
        return context.getText(R.string.haf_stationtable_note);
    }
}
