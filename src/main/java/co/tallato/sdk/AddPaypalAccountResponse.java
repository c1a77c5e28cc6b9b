package co.tallato.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of POST paypal/accounts; only its "errors" are read (Gson).
 */
public class AddPaypalAccountResponse {
    private ArrayList<BMError> errors;

    public List<BMError> getErrors() {
        return errors;
    }
}
