package de.talnolor.data.request;

/**
 * How a request is run: how long it waits for the server.
 */
public class RequestOptions {

    private final int timeout = 15000;

    /**
     * Milliseconds to wait for connecting and for each read.
     */
    public int getTimeout() {
        return timeout;
    }
}
