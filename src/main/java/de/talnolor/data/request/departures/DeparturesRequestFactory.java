package de.talnolor.data.request.departures;

import android.content.Context;

/**
 * Builds the request for a widget's departures.
 */
public class DeparturesRequestFactory {

    /**
     * @return the request, or null when the params name no station
     */
    public static DeparturesRequest create(Context context, DeparturesRequestParams params) {
        return params.isValid() ? new DeparturesRequest(context, params) : null;
    }
}
