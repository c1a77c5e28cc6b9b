/*
 * Holds the params of one loaded station board for RequestHistory, which creates entries through
 * the package-private constructor and keeps them newest first.
 */
package de.talnolor.data.history;

import de.talnolor.data.request.stationtable.StationTableRequestParams;

/**
 * A station board asked for before.
 */
public class HistoryEntry {

    private final StationTableRequestParams requestParams;

    HistoryEntry(StationTableRequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public StationTableRequestParams getRequestParams() {
        return requestParams;
    }
}
