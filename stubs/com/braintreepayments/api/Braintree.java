// Stand-in for com.braintreepayments.api.Braintree (Braintree Android v1, not served; the payment
// provider is not here). It answers unpaid: setup always reports failure, so no Braintree instance
// and no payment method is ever made.
package com.braintreepayments.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.models.PaymentMethod;

public class Braintree {

    private Braintree() {
    }

    /** Reports, on the main thread, that setup failed: there is no payment provider to reach. */
    public static void setup(Context context, String clientToken, final BraintreeSetupFinishedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String message = "No payment provider is available";
                listener.onBraintreeSetupFinished(false, null, message, new IllegalStateException(message));
            }
        });
    }

    /** Never reached: setup makes no instance. */
    public void addListener(PaymentMethodCreatedListener listener) {
    }

    /** Never reached: setup makes no instance. */
    public void removeListener(PaymentMethodCreatedListener listener) {
    }

    public interface BraintreeSetupFinishedListener {
        void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree, String errorMessage,
                Exception exception);
    }

    public interface PaymentMethodCreatedListener {
        void onPaymentMethodCreated(PaymentMethod paymentMethod);
    }
}
