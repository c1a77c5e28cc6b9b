/*
 * Shows the soft keyboard for a view when it gains focus and hides it through the view's window
 * token when focus leaves; the context passed in supplies the input method service for both calls.
 */
package co.tallato.MVP.View.settings.payment_methods;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class FieldFocusChangedListener implements View.OnFocusChangeListener {
    private Context context;

    public FieldFocusChangedListener(Context context) {
        this.context = context;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(v, 0);
        } else {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
