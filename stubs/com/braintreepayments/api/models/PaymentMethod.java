// Stand-in for com.braintreepayments.api.models.PaymentMethod (Braintree Android v1, not served; the
// payment provider is not here). The stand-in Braintree never makes one.
package com.braintreepayments.api.models;

public class PaymentMethod {
    private final String nonce;

    protected PaymentMethod(String nonce) {
        this.nonce = nonce;
    }

    /** The one-time token the server charges. */
    public String getNonce() {
        return nonce;
    }
}
