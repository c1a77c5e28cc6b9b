package co.tallato.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of DELETE paypal/accounts/{token}; only its "errors" are read (Gson).
 */
public class DeletePayPalResponse {
    private ArrayList<BMError> errors;

    public List<BMError> getErrors() {
        return errors;
    }
}
