/*
 * An EditText that exposes its text, its text watchers and its hint through plainly named methods
 * that bindings can call.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A text field whose text the live-data bindings read and set.
 */
public class ErasableEditText extends AppCompatEditText {

    public ErasableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * getText returns an Editable; toString turns the current content into a String.
     */
    public String getTextString() {
        return getText().toString();
    }

    public void addTextWatcher(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }

    public void setEditTextColorHint(int color) {
        setHintTextColor(color);
    }

    public void setEditTextHint(CharSequence hint) {
        setHint(hint);
    }
}
