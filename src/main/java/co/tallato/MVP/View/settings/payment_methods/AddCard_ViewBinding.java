/*
 * Connects an AddCard screen to its layout. The constructor finds the image view, the five text
 * fields and the save button in the given root view, stores them in the target's fields, and
 * routes the button's clicks to the target's saveCard method. unbind reverses this by setting
 * those fields to null and detaching the click listener. Each binding can be unbound only once; a
 * second call throws.
 */
package co.tallato.MVP.View.settings.payment_methods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class AddCard_ViewBinding implements Unbinder {
    private AddCard target;
    /**
     * Holds the save button view so unbind can remove its click listener after the target's own
     * field has been set to null.
     */
    private View view2131298514;

    @UiThread
    public AddCard_ViewBinding(final AddCard target, View source) {
        this.target = target;

        View view;
        target.creditCardImageView = Utils.findRequiredViewAsType(source, R.id.creditCardImageView, "field 'creditCardImageView'", ImageView.class);
        target.creditCardNumberField = Utils.findRequiredViewAsType(source, R.id.creditCardNumberField, "field 'creditCardNumberField'", EditText.class);
        target.expirationField = Utils.findRequiredViewAsType(source, R.id.expirationField, "field 'expirationField'", EditText.class);
        target.cvvField = Utils.findRequiredViewAsType(source, R.id.cvvField, "field 'cvvField'", EditText.class);
        target.zipCodeField = Utils.findRequiredViewAsType(source, R.id.zipCodeField, "field 'zipCodeField'", EditText.class);
        target.cardNickname = Utils.findRequiredViewAsType(source, R.id.cardNickname, "field 'cardNickname'", EditText.class);
        // The button is looked up once as a plain View. That one reference is cast for the field,
        // kept for unbind and given the click listener.
        view = Utils.findRequiredView(source, R.id.saveCard, "field 'saveCardButton' and method 'saveCard'");
        target.saveCardButton = Utils.castView(view, R.id.saveCard, "field 'saveCardButton'", Button.class);
        view2131298514 = view;
        // A debouncing listener ignores clicks that come too soon after an earlier one, so a burst
        // of taps calls saveCard once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveCard();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCard target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means any later unbind call hits the exception above.
        this.target = null;

        target.creditCardImageView = null;
        target.creditCardNumberField = null;
        target.expirationField = null;
        target.cvvField = null;
        target.zipCodeField = null;
        target.cardNickname = null;
        target.saveCardButton = null;

        view2131298514.setOnClickListener(null);
        view2131298514 = null;
    }
}
