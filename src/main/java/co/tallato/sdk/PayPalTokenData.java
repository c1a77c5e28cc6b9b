/*
 * Gson fills both fields by name from the answer; a key that is absent leaves its field null.
 */
package co.tallato.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of GET paypal/client_token: {"data":{"braintree_client_token":str},"errors":[...]} (Gson).
 */
public class PayPalTokenData {
    private Data data;
    private ArrayList<BMError> errors;

    public Data getData() {
        return data;
    }

    public List<BMError> getErrors() {
        return errors;
    }

    public static class Data {
        private String braintree_client_token;

        public String getBraintreeClientToken() {
            return braintree_client_token;
        }
    }
}
