/*
 * Holds a saved PayPal account, built through its Builder with an email, a token and a default
 * flag.
 */
package co.tallato.sdk.Pojo;

/**
 * A PayPal account saved for payments (from data.braintree_paypal_payment_methods).
 */
public class PayPalAccount {
    private String email;
    private String token;
    private boolean isDefault;

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    /**
     * The builder fills one account instance, and build returns that same instance each time, so
     * setters called after build change the account already returned.
     */
    public static class Builder {
        private final PayPalAccount account = new PayPalAccount();

        public Builder setEmail(String email) {
            account.email = email;
            return this;
        }

        public Builder setToken(String token) {
            account.token = token;
            return this;
        }

        public Builder setIsDefault(boolean isDefault) {
            account.isDefault = isDefault;
            return this;
        }

        public PayPalAccount build() {
            return account;
        }
    }
}
