// Stand-in for com.braintreepayments.api.models.PaymentMethod (Braintree Android v1, not served; the
// payment provider is not here). The stand-in Braintree never makes one.
package com.braintreepayments.api.models;

public class PaymentMethod {
    /** The one-time token the server charges (none: no payment method is ever made). */
    public String getNonce() {
        return null;
    }
}
