package de.talnolor.data.request.stationtable;

import de.talnolor.app.ConfigException;
import de.talnolor.data.StationTable;
import de.talnolor.data.request.RequestError;

/**
 * Events of a {@link StationTableRequest}; they arrive on the request's worker thread.
 */
public interface StationTableRequestCallback {

    void onRequestStarted();

    /**
     * A later page was added: the board so far.
     */
    void onDataChanged(StationTable data);

    void onDataReceived(StationTable data);

    void onRequestError(RequestError reqError);

    void onErrorMessage(ConfigException cexc);

    void onRequestCancelled();

    void onRawResponse(byte[] response);
}
