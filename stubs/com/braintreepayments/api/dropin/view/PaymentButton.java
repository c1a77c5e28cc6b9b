// Stand-in for com.braintreepayments.api.dropin.view.PaymentButton (Braintree Android v1, not served;
// the payment provider is not here): a plain "PayPal" button for layouts. With the stand-in
// Braintree it is never initialized, and a tap makes no payment method.
package com.braintreepayments.api.dropin.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.braintreepayments.api.Braintree;

public class PaymentButton extends Button {

    public PaymentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("PayPal");
    }

    /** Ties the button to a set-up Braintree; without a payment provider nothing more happens. */
    public void initialize(Activity activity, Braintree braintree) {
    }
}
