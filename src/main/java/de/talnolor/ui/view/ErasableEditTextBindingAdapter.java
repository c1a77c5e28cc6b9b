/*
 * Lets data binding bind an ErasableEditText's android:text both ways.
 */
package de.talnolor.ui.view;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.adapters.TextViewBindingAdapter;

/**
 * Two-way binding of the text of an {@link ErasableEditText}.
 */
public class ErasableEditTextBindingAdapter {

    /**
     * Data binding calls this getter to read the current text back into the model when the text
     * attribute reports a change.
     */
    @InverseBindingAdapter(attribute = "android:text")
    public static String getTextString(ErasableEditText view) {
        return view.getTextString();
    }

    /**
     * With requireAll = false, a layout may set any subset of these attributes, and the missing
     * ones arrive as null. The textAttrChanged listener is what tells data binding that the text
     * changed, so that the getter above runs.
     */
    @BindingAdapter(value = {"android:beforeTextChanged", "android:onTextChanged", "android:afterTextChanged",
            "android:textAttrChanged"}, requireAll = false)
    public static void setTextWatcher(ErasableEditText view, TextViewBindingAdapter.BeforeTextChanged before,
            TextViewBindingAdapter.OnTextChanged on, TextViewBindingAdapter.AfterTextChanged after,
            InverseBindingListener textAttrChanged) {
        TextViewBindingAdapter.setTextWatcher(view, before, on, after, textAttrChanged);
    }
}
