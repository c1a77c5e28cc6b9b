package de.talnolor.data.request.departures;

import de.talnolor.app.ConfigException;
import de.talnolor.data.ErrorMessage;
import de.talnolor.data.request.RequestError;

/**
 * Events of a {@link DeparturesRequest}, on its worker thread. A request ends with exactly one of
 * onFinished, onCancel, onConfigError or onRequestError.
 */
public interface DeparturesRequestListener {

    /**
     * @param data the server's board (JSON of a {@link de.talnolor.data.StationTable})
     */
    void onResponse(byte[] data);

    void onFinished();

    /**
     * A text about the failure, before onRequestError.
     */
    void onErrorMessage(ErrorMessage error);

    /**
     * The failure an earlier onErrorMessage told of is over. This request makes one attempt, so it
     * does not send it.
     */
    void onErrorMessageCleared(ErrorMessage error);

    void onCancel();

    void onConfigError(ConfigException e);

    void onRequestError(RequestError e);
}
