/*
 * Gson-filled holder of the venue list. Gson leaves absent keys null, so getData(), getVenues()
 * and getErrors() can each return null.
 */
package co.tallato.sdk.Api.buy_tickets;

import co.tallato.sdk.BMError;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of GET venues: {"data":{"venues":[...]},"errors":[...]} (Gson).
 */
public class GetAllVenuesResponse {
    private Data data;
    private ArrayList<BMError> errors;

    public Data getData() {
        return data;
    }

    public List<BMError> getErrors() {
        return errors;
    }

    public static class Data {
        private ArrayList<Venue> venues;

        public List<Venue> getVenues() {
            return venues;
        }
    }
}
