package de.talnolor.data.request;

import de.talnolor.app.ConfigException;

/**
 * Events of a request run through a {@link de.talnolor.loader.RequestHandle}.
 */
public interface RequestListener {

    void onRequestStarted();

    /**
     * @param data the server's answer as received
     */
    void onDataReceived(byte[] data);

    void onRequestError(RequestError error);

    void onConfigError(ConfigException e);

    void onRequestCancelled();
}
